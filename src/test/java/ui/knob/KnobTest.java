package ui.knob;

import static org.junit.jupiter.api.Assertions.assertEquals;

import org.junit.jupiter.api.Test;

class KnobTest {

    @Test
    void logarithmicValueMapsBothWays() {
        Knob knob = new Knob();
        knob.setScale(100);
        knob.enableLogarithmic(true);
        float[][] cases = {{0.1F, 45}, {1F, 100}, {0.01F, 9}, {0.5F, 82}, {0F, 0}};
        for (float[] mapping : cases) {
            knob.setValue(mapping[0]);
            assertEquals((int) mapping[1], knob.value);
            assertEquals(mapping[0], knob.getValue(), 0.02);
        }
    }
}
