/*
 * Passes each action event from the guitar button, fired on the Swing event thread, straight to
 * the owning TunerPanel's handler.
 */
package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class GuitarButtonActionListener implements ActionListener {

	private TunerPanel owner;

	GuitarButtonActionListener(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.guitarButtonActionPerformed( event);
	}

}
