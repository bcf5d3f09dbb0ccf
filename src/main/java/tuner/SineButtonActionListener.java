/*
 * Forwards button actions to TunerPanel.sineButtonActionPerformed, so the handling stays in the
 * panel.
 */
package tuner;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SineButtonActionListener implements ActionListener {

    private TunerPanel panel;

    SineButtonActionListener(TunerPanel tunerPanel) {
        panel = tunerPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        panel.sineButtonActionPerformed(actionEvent);
    }
}
