package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarder600 implements ActionListener {

	private TunerPanel owner;

	ActionForwarder600(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.user1ButtonActionPerformed( event);
	}

}
