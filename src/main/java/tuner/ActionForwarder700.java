package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarder700 implements ActionListener {

	private TunerPanel owner;

	ActionForwarder700(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.user2ButtonActionPerformed( event);
	}

}
