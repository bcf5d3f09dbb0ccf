/*
 * Reads a shared 4096-entry sine table of amplitude 10000 at a phase that advances by frequency /
 * sampleRate each sample, interpolating linearly between neighbouring entries.
 */
package app.oscillator;

/**
 * Performs linear interpolation between values stored in a sine
 * wave look-up table.
 */
public final class SineOscillator implements Oscillator {

	private static final float[] sineTable = new float[4096];

	static {
		for (int i = 0; i < 4096; i++)
			sineTable[i] = 10000 * (float) Math.sin(2 * Math.PI * i / 4096.0);
	}

	private final float sampleRate, inverseSampleRate;
	private float frequency = 0;
	private boolean running = false;
	private float phase = 0, phaseIncrement = 0;

	public SineOscillator(final float sampleRate) {
		this.sampleRate = sampleRate;
		inverseSampleRate = 1 / sampleRate;
	}

	@Override
	public final float nextSample() {
		final float position = sineTable.length * phase;
		final int intPhase = (int) position;
		final float fracPhase = position - intPhase;
		// Entry 4095 interpolates toward entry 0, closing the cycle.
		final int next = (intPhase + 1) >= sineTable.length ? 0 : intPhase + 1;
		if (running) {

			// The returned value uses the phase from before this advance; at 440 Hz and 44100 Hz,
			// each call moves about 0.00998 of a cycle.
			phase += phaseIncrement;

			while (phase >= 1) phase -= 1;

			return (1 - fracPhase) * sineTable[intPhase] + fracPhase * sineTable[next]; // linear interpolation
		} else {
			return 0;
		}
	}

	@Override
	public final void setFrequency(final float frequency) {
		if (this.frequency == frequency) return;
		this.frequency = frequency;
		// Frequencies at or above 0.45 × sampleRate, and any frequency at or below zero, stop
		// output, while the phase keeps its value.
		running = frequency > 0 && frequency < 0.45f * sampleRate;
		phaseIncrement = frequency * inverseSampleRate;
	}

}
