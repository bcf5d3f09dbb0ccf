/*
 * Forwards button actions to TunerPanel.user4ButtonActionPerformed, so the handling stays in the
 * panel.
 */
package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class User4ButtonActionListener implements ActionListener {

    private TunerPanel panel;

    User4ButtonActionListener(TunerPanel tunerPanel) {
        panel = tunerPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        panel.user4ButtonActionPerformed(actionEvent);
    }
}
