/*
 * Relays mouse press and release on the tone-up button to two separate TunerPanel handlers, one
 * per event. Clicks and other mouse events fall to MouseAdapter's empty defaults.
 */
package tuner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class ToneUpButtonMouseListener extends MouseAdapter {

	private TunerPanel owner;

	ToneUpButtonMouseListener(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		this.owner.toneUpButtonMousePressed( event);
	}

	@Override
	public final void mouseReleased(MouseEvent event) {
		this.owner.toneUpButtonMouseReleased( event);
	}

}
