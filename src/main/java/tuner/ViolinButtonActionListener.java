/*
 * Passes each action event from the violin button, fired on the Swing event thread, straight to
 * the owning TunerPanel's handler.
 */
package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ViolinButtonActionListener implements ActionListener {

	private TunerPanel owner;

	ViolinButtonActionListener(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.violinButtonActionPerformed( event);
	}

}
