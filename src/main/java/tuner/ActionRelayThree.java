package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionRelayThree implements ActionListener {

    private TunerPanel panel;

    ActionRelayThree(TunerPanel tunerPanel) {
        panel = tunerPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        panel.user4ButtonActionPerformed(actionEvent);
    }
}
