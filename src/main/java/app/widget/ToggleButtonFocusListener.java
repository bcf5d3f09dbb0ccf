/*
 * Keeps the button's focused flag in step with keyboard focus and repaints only on a change.
 * Gained focus is ignored while the button reports itself unfocusable.
 */
package app.widget;

import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;

final class ToggleButtonFocusListener implements FocusListener {

	private ToggleButton button;

	ToggleButtonFocusListener(ToggleButton button) {
		super();
		this.button = button;
	}

	public final void focusGained(FocusEvent e) {
		if (!button.focused && button.isFocusable()) {
			button.focused = true;
			button.repaint();
		}
	}

	public final void focusLost(FocusEvent e) {
		if (button.focused) {
			button.focused = false;
			button.repaint();
		}
	}
}
