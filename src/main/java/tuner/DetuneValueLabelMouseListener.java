/*
 * Forwards only mouse presses on the detune value label to the owning TunerPanel. Releases, clicks
 * and other events go unhandled.
 */
package tuner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class DetuneValueLabelMouseListener extends MouseAdapter {

	private TunerPanel owner;

	DetuneValueLabelMouseListener(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		this.owner.detuneValueLabelMousePressed( event);
	}

}
