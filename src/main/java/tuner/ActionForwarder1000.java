package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarder1000 implements ActionListener {

	private TunerPanel owner;

	ActionForwarder1000(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.user5ButtonActionPerformed( event);
	}

}
