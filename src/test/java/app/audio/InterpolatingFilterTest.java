package app.audio;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import tuner.Signals;

class InterpolatingFilterTest {

    private static double filtered(InterpolatingFilter filter, double hz) {
        float[] samples = new float[44100];
        for (int i = 0; i < samples.length; i++) {
            samples[i] = filter.process((float) Math.sin(2 * Math.PI * hz * i / 44100));
        }
        return Signals.level(samples, hz);
    }

    @Test
    void lowPassAsSynthSetsItPassesTheToneAndCutsHighOnes() {
        InterpolatingFilter filter = new InterpolatingFilter(44100, true);
        filter.setType(FilterType.LPF, 3520, 0.2F, 0);
        filter.setSecondStage(false);
        filter.setFrequency(440 * 8);
        assertTrue(filtered(filter, 440) > 0.8);
        assertTrue(filtered(filter, 15000) < 0.1);
    }
}
