/*
 * Relays mouse press and release on the detune-up button to two separate TunerPanel handlers, one
 * per event. Clicks and other mouse events fall to MouseAdapter's empty defaults.
 */
package tuner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DetuneUpButtonMouseListener extends MouseAdapter {

	private TunerPanel owner;

	DetuneUpButtonMouseListener(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		this.owner.detuneUpButtonMousePressed( event);
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		this.owner.detuneUpButtonMouseReleased( event);
	}

}
