package tuner;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ChangeForwarder200 implements ChangeListener {

	private TunerPanel owner;

	ChangeForwarder200(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void stateChanged(ChangeEvent event) {
		this.owner.volumeSliderStateChanged( event);
	}

}
