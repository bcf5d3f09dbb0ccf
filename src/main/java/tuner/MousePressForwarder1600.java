package tuner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MousePressForwarder1600 extends MouseAdapter {

	private TunerPanel owner;

	MousePressForwarder1600(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mousePressed(MouseEvent event) {
		this.owner.detuneValueLabelMousePressed( event);
	}

}
