package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionForwarder100 implements ActionListener {

	private TunerPanel owner;

	ActionForwarder100(TunerPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		this.owner.sawButtonActionPerformed( event);
	}

}
