/*
 * Tests the interpolating filter by feeding it one second of a unit 44.1 kHz sine and measuring
 * the output amplitude at that frequency with Signals.level. The tests check that a low-pass keeps
 * a low tone and cuts a high one, that resonance and the second stage change the response, and
 * that the coefficients at each sample rate match those computed exactly by UpdateChecker.
 */
package app.audio;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import tuner.Signals;

class InterpolatingFilterTest {

    private static double filtered(InterpolatingFilter filter, double hz) {
        float[] samples = new float[44100];
        for (int i = 0; i < samples.length; i++) {
            // One filter object is used for all samples, so its state carries from each sample to
            // the next.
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

    @Test
    void typeAndSecondStageTakeTheirArguments() {
        InterpolatingFilter filter = new InterpolatingFilter(44100, true);
        filter.setType(FilterType.LPF, 1000, 4, 0);
        // With resonance 4, a unit sine at the 1000 Hz cutoff must come out with an amplitude
        // above 2.
        assertTrue(filtered(filter, 1000) > 2);
        double single = filtered(filter, 4000);
        filter.setSecondStage(true);
        // Adding the second stage must cut the 4 kHz amplitude by more than a further factor of
        // five.
        assertTrue(filtered(filter, 4000) < single / 5);
    }

    @Test
    void interpolatedFiltersKeepTheCoefficientsOfTheirOwnSampleRate() {
        float[] rates = {44100, 22050};
        InterpolatingFilter[] filters = {new InterpolatingFilter(rates[0], false), new InterpolatingFilter(rates[1], false)};
        FilterSettings settings = new FilterSettings(FilterType.LPF);
        settings.frequency = 3520;
        settings.resonance = 0.2F;
        for (int i = 0; i < rates.length; i++) {
            filters[i].setType(FilterType.LPF, 3520, 0.2F, 0);
            BiquadCoefficients exact = new BiquadCoefficients();
            new UpdateChecker(rates[i]).computeCoefficients(settings, exact);
            // The 1e-3 tolerance lets the filter's coefficients differ slightly from the exact
            // ones.
            assertEquals(exact.coeffB0, filters[i].coeffB0, 1e-3);
            assertEquals(exact.coeffA1, filters[i].coeffA1, 1e-3);
        }
    }
}
