/*
 * Relays mouse press and release on the detune-down button to two separate TunerPanel handlers,
 * one per event. Clicks and other mouse events fall to MouseAdapter's empty defaults.
 */
package tuner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DetuneDownButtonMouseListener extends MouseAdapter {

	private TunerPanel owner;

	DetuneDownButtonMouseListener(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		this.owner.detuneDownButtonMousePressed( event);
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		this.owner.detuneDownButtonMouseReleased( event);
	}

}
