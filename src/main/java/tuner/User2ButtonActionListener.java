/*
 * Passes each action event from the user2 button, fired on the Swing event thread, straight to the
 * owning TunerPanel's handler.
 */
package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class User2ButtonActionListener implements ActionListener {

	private TunerPanel owner;

	User2ButtonActionListener(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.user2ButtonActionPerformed( event);
	}

}
