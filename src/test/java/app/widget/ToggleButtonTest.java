/*
 * Tests ToggleButton by sending it synthetic mouse events, with no window around it.
 */
package app.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ToggleButtonTest {

    @Test
    void disabledButtonFiresNoAction() {
        ToggleButton button = new ToggleButton();
        // Sized 55 by 16 so the event point (1, 1) lies within its bounds.
        button.setSize(55, 16);
        List<Object> actions = new ArrayList<>();
        button.addActionListener(actions::add);
        MouseEvent release = new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
        button.dispatchEvent(release);
        // A release alone, with no press before it, fires one action while the button is enabled.
        assertEquals(1, actions.size());
        button.setEnabled(false);
        button.dispatchEvent(release);
        // Once disabled, the same release fires nothing.
        assertEquals(1, actions.size());
    }

    @Test
    void onlyALatchingButtonShowsItselfHeld() {
        ToggleButton button = new ToggleButton();
        MouseEvent press = new MouseEvent(button, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
        button.setLatching(true);
        button.dispatchEvent(press);
        assertTrue(button.armed);
        // armed is cleared by hand, so the second press shows whether a non-latching button sets
        // it.
        button.armed = false;
        button.setLatching(false);
        button.dispatchEvent(press);
        assertFalse(button.armed);
    }
}
