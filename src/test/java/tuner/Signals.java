package tuner;

import app.audio2.SampleProvider;

/**
 * Plays a sample provider into an array and measures a tone in it.
 */
public final class Signals {

    /** The left channel of the next count frames. */
    public static float[] play(SampleProvider source, int count) {
        float[] frame = new float[2];
        float[] samples = new float[count];
        for (int i = 0; i < count; i++) {
            // fill writes one stereo frame per call; only the left channel is kept.
            source.fill(frame);
            samples[i] = frame[0];
        }
        return samples;
    }

    /** Amplitude of the given frequency in 44.1 kHz samples (Goertzel). */
    public static double level(float[] samples, double hz) {
        // Goertzel coefficient 2·cos(2πf/fs) with the rate fixed at 44100 Hz; samples at other
        // rates give wrong levels.
        double coefficient = 2 * Math.cos(2 * Math.PI * hz / 44100);
        double previous = 0, beforePrevious = 0;
        for (float sample : samples) {
            double current = sample + coefficient * previous - beforePrevious;
            beforePrevious = previous;
            previous = current;
        }
        // Squared magnitude of the frequency bin after the last sample.
        double power = previous * previous + beforePrevious * beforePrevious - coefficient * previous * beforePrevious;
        // Scaled by 2/N, so a unit sine at the measured frequency gives about 1; max drops small
        // negative values left by rounding.
        return 2 * Math.sqrt(Math.max(power, 0)) / samples.length;
    }
}
