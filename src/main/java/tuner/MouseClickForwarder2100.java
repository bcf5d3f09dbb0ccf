package tuner;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

final class MouseClickForwarder2100 extends MouseAdapter {

	private TunerPanel owner;

	MouseClickForwarder2100(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void mouseClicked(MouseEvent event) {
		this.owner.creditLabelMouseClicked( event);
	}

}
