/*
 * Handles key presses on the main window: Escape calls Core.shutdown, which saves settings and
 * exits, and every other key goes to Core.handleKey.
 */
package tuner;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

final class FrameKeyListener extends KeyAdapter {

    private MainFrame frame;

    FrameKeyListener(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public final void keyPressed(KeyEvent keyEvent) {
        // Escape closes the application
        if (keyEvent.getKeyCode() == KeyEvent.VK_ESCAPE) {
            frame.core.shutdown();
        } else {
            frame.core.handleKey(keyEvent);
        }
    }
}
