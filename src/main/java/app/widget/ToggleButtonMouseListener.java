/*
 * Turns left-button presses and releases into arming feedback and ActionEvents, moving keyboard
 * focus to the button on press even when it is disabled.
 */
package app.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Iterator;

final class ToggleButtonMouseListener extends MouseAdapter {

	private ToggleButton button;


	ToggleButtonMouseListener(ToggleButton button) {
		super();
		this.button = button;
	}

	public final void mousePressed(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
			button.requestFocusInWindow();
			if (button.isEnabled() && button.latching) {
				button.armed = true;
				button.repaint();
			}
		}
	}

	public final void mouseReleased(MouseEvent e) {
		if (e.getButton() == MouseEvent.BUTTON1) {
			long when = e.getWhen();
			int modifiers = e.getModifiers();

			if (button.latching) {
				button.armed = false;
				button.repaint();
			}

			// Firing only when the release point is still inside the button lets the user cancel
			// by dragging off it. The armed look is cleared above in either case.
			if (button.isEnabled() && button.contains(e.getPoint())) {
				ActionEvent event = new ActionEvent(button, 0, null, when, modifiers);
				for (Iterator it = button.listeners.iterator(); it.hasNext(); ) {
					ActionListener listener = (ActionListener)it.next();
					listener.actionPerformed(event);
				}
			}
		}
	}
}
