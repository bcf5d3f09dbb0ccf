/*
 * Tests stepping and snapping over a three-tone tuning: 40, then 45 with detune -5, then 50.
 */
package tuner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertSame;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import org.junit.jupiter.api.Test;

class TuningTest {

    final Tuning tuning = new Tuning("Test", Arrays.asList(new ToneSetting(40, 0), new ToneSetting(45, -5), new ToneSetting(50, 0)), false);

    @Test
    void nextAndPreviousStopAtTheEnds() {
        ToneSetting last = new ToneSetting(50, 0);
        assertFalse(tuning.hasNextTone(last));
        // At an end, next and previous return the very object passed in.
        assertSame(last, tuning.nextTone(last));
        assertTrue(tuning.hasPreviousTone(last));
        // Previous from 50 returns the stored setting with its detune of -5.
        assertEquals(-5, tuning.previousTone(last).getDetune());
        ToneSetting first = new ToneSetting(40, 3);
        assertFalse(tuning.hasPreviousTone(first));
        assertSame(first, tuning.previousTone(first));
        // Tones are matched by note alone: 40 with detune 3 still counts as the first tone, so
        // next gives 45.
        assertEquals(45, tuning.nextTone(first).getNote());
    }

    @Test
    void toneOutsideTheTuningHasNoNeighbours() {
        // 47 is not in the tuning, so it has no neighbours and stepping leaves it as it is.
        ToneSetting outside = new ToneSetting(47, 0);
        assertFalse(tuning.hasNextTone(outside));
        assertFalse(tuning.hasPreviousTone(outside));
        assertSame(outside, tuning.nextTone(outside));
    }

    @Test
    void nearestToneTakesTheClosest() {
        // Values beyond the ends snap to the end tones, 0 to 40 and 134 to 50. 46 is nearer 45
        // than 50, and 42 is 2 from 40 but about 3 from 45.
        assertEquals(40, tuning.nearestTone(new ToneSetting(0)).getNote());
        assertEquals(50, tuning.nearestTone(new ToneSetting(134)).getNote());
        assertEquals(45, tuning.nearestTone(new ToneSetting(46)).getNote());
        assertEquals(40, tuning.nearestTone(new ToneSetting(42, 0)).getNote());
    }
}
