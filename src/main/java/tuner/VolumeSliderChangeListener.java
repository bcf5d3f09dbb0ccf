/*
 * Passes every change event from the volume slider to the owning TunerPanel; Swing fires these
 * repeatedly while the knob is dragged.
 */
package tuner;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class VolumeSliderChangeListener implements ChangeListener {

	private TunerPanel owner;

	VolumeSliderChangeListener(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		this.owner.volumeSliderStateChanged( event);
	}

}
