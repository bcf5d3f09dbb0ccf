package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ActionRelayOne implements ActionListener {

    private TunerPanel panel;

    ActionRelayOne(TunerPanel tunerPanel) {
        panel = tunerPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        panel.sineButtonActionPerformed(actionEvent);
    }
}
