/*
 * Runs two sawtooth voices at ±0.25 × detune around the frequency, then sums them and scales the
 * sum by 0.7.
 */
package app.oscillator;

/**
 * Two detuned sawtooth oscillators summed.
 */
public final class UnisonSaw2 implements Oscillator {

	private static final float[] detuneRatios = {-0.25f, 0.25f};
	private static final float[] phaseOffsets = {0.0f,  0.0f};
	private SawOscillator[] oscillators;

	public UnisonSaw2(final float sampleRate) {
		oscillators = new SawOscillator[2];
		for (int i = 0; i < 2; ++i)
			oscillators[i] = new SawOscillator(sampleRate);
	}

	@Override
	public final float nextSample() {
		float value = 0;
		for (int i = 0; i < 2; ++i)
			value += oscillators[i].nextSample();
		return 0.7f * value;
	}

	private float frequency;

	@Override
	public final void setFrequency(float frequency) {
		this.frequency = frequency;
		// For example, detune 0.008 at 200 Hz gives voices at 199.6 Hz and 200.4 Hz.
		for (int i = 0; i < 2; ++i)
			oscillators[i].setFrequency(frequency * (1 + detune * detuneRatios[i]));
	}

	private float detune;

	public final void setDetune(float detune) {
		this.detune = detune;
		// Recomputes both voices from the stored frequency, which stays 0, and so silent, until
		// setFrequency is first called.
		setFrequency(frequency);
	}

}
