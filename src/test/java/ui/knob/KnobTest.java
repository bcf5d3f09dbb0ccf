/*
 * Tests Knob's mapping between float values and integer positions, its Ctrl-click reset, and the
 * height its buttons add.
 */
package ui.knob;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import org.junit.jupiter.api.Test;

class KnobTest {

    @Test
    void logarithmicValueMapsBothWays() {
        Knob knob = new Knob();
        knob.setScale(100);
        knob.enableLogarithmic(true);
        // Each pair is a value and its position on a 100 scale, such as 0.1 at 45 and 0.5 at 82.
        // getValue must map back within 0.02.
        float[][] cases = {{0.1F, 45}, {1F, 100}, {0.01F, 9}, {0.5F, 82}, {0F, 0}};
        for (float[] mapping : cases) {
            knob.setValue(mapping[0]);
            assertEquals((int) mapping[1], knob.value);
            assertEquals(mapping[0], knob.getValue(), 0.02);
        }
    }

    @Test
    void settingsTakeTheirValuesAndCtrlClickResetsToTheDefault() {
        Knob knob = new Knob();
        knob.setScale(10);
        knob.enableLogarithmic(true);
        // Turning logarithmic mode off again makes the mapping linear: 5 on scale 10 is position
        // 50.
        knob.enableLogarithmic(false);
        knob.setValue(5F);
        assertEquals(50, knob.value);
        knob.setDefaultValue(30);
        // A press with Ctrl held sets the value to the default, 30.
        knob.startDrag(new MouseEvent(knob, MouseEvent.MOUSE_PRESSED, 0, InputEvent.CTRL_DOWN_MASK, 19, 19, 1, false, MouseEvent.BUTTON1));
        assertEquals(30, knob.value);
        int height = knob.getPreferredSize().height;
        knob.setButtonsVisible(false);
        // Hiding the buttons lowers the preferred height, and showing them restores the same
        // height.
        assertTrue(knob.getPreferredSize().height < height);
        knob.setButtonsVisible(true);
        assertEquals(height, knob.getPreferredSize().height);
    }
}
