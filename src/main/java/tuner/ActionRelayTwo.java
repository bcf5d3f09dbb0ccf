package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionRelayTwo implements ActionListener{

    private TunerPanel panel;

    ActionRelayTwo(TunerPanel tunerPanel) {
        panel = tunerPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        panel.user3ButtonActionPerformed(actionEvent);
    }
}
