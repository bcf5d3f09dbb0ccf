package app.widget;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.List;
import org.junit.jupiter.api.Test;

class ToggleButtonTest {

    @Test
    void disabledButtonFiresNoAction() {
        ToggleButton button = new ToggleButton();
        List<Object> actions = new ArrayList<>();
        button.addActionListener(actions::add);
        MouseEvent release = new MouseEvent(button, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1);
        button.dispatchEvent(release);
        assertEquals(1, actions.size());
        button.setEnabled(false);
        button.dispatchEvent(release);
        assertEquals(1, actions.size());
    }
}
