/*
 * Turns a window close request into Core.shutdown, which saves settings and exits; the frame
 * itself ignores closing.
 */
package tuner;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class WindowCloseListener extends WindowAdapter {

    private MainFrame frame;

    WindowCloseListener(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public final void windowClosing(WindowEvent windowEvent) {
        frame.core.shutdown();
    }
}
