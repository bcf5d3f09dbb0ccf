/*
 * Forwards mouse clicks on the credit label to the owning TunerPanel; all other mouse events fall
 * to MouseAdapter's empty defaults.
 */
package tuner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class CreditLabelMouseListener extends MouseAdapter {

	private TunerPanel owner;

	CreditLabelMouseListener(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		this.owner.creditLabelMouseClicked( event);
	}

}
