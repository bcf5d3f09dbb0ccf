/*
 * Passes each action event from the universal button, fired on the Swing event thread, straight
 * through to the owning TunerPanel's handler.
 */
package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UniversalButtonActionListener implements ActionListener {

	private TunerPanel owner;

	UniversalButtonActionListener(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.universalButtonActionPerformed( event);
	}

}
