package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarder300 implements ActionListener {

	private TunerPanel owner;

	ActionForwarder300(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.universalButtonActionPerformed( event);
	}

}
