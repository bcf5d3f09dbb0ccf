/*
 * Makes an unmodified space bar act as a click on the button.
 */
package app.widget;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.util.Iterator;

final class ToggleButtonKeyListener extends KeyAdapter {

	private ToggleButton button;

	ToggleButtonKeyListener(ToggleButton button) {
		super();
		this.button = button;
	}

	public final void keyPressed(KeyEvent e) {
		// Arming needs focus, but the release below does not check focus.
		if (button.focused && e.getKeyCode() == KeyEvent.VK_SPACE && e.getModifiersEx() == 0) {
			if (button.isEnabled() && button.latching) {
				button.armed = true;
				button.repaint();
			}
		}
	}

	public final void keyReleased(KeyEvent e) {
		if (e.getKeyCode() == KeyEvent.VK_SPACE && e.getModifiersEx() == 0) {
			long when = e.getWhen();
			int modifiers = e.getModifiers();

			if (button.latching) {
				button.armed = false;
				button.repaint();
			}

			// Each listener gets an ActionEvent with id 0 and a null command. The pressed flag is
			// not changed here, and any listener that should toggle the button must do so itself.
			if (button.isEnabled()) {
				ActionEvent event = new ActionEvent(button, 0, null, when, modifiers);
				for (Iterator it = button.listeners.iterator(); it.hasNext(); ) {
					ActionListener listener = (ActionListener)it.next();
					listener.actionPerformed(event);
				}
			}
		}
	}
}
