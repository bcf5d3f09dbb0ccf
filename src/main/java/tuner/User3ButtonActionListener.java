/*
 * Forwards button actions to TunerPanel.user3ButtonActionPerformed, so the handling stays in the
 * panel.
 */
package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class User3ButtonActionListener implements ActionListener{

    private TunerPanel panel;

    User3ButtonActionListener(TunerPanel tunerPanel) {
        panel = tunerPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        panel.user3ButtonActionPerformed(actionEvent);
    }
}
