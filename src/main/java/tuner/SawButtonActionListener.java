/*
 * Passes each action event from the saw button, fired on the Swing event thread, straight to the
 * owning TunerPanel's handler.
 */
package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SawButtonActionListener implements ActionListener {

	private TunerPanel owner;

	SawButtonActionListener(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.sawButtonActionPerformed( event);
	}

}
