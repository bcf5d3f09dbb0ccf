/*
 * Sums seven sawtooth oscillators, each running at frequency × (1 + detune × its ratio), and
 * scales the sum by 0.45. setDetune reapplies the stored frequency.
 */
package app.oscillator;

/**
 * Seven detuned sawtooth oscillators summed.
 */
public final class UnisonSaw7 implements Oscillator {

	private static final float[] detuneRatios = {0.0f,       -1.01843f,  0.912475f,  0.6225817f, -0.5321598f, -0.3151588f,  0.4412358f};
	private static final float[] phaseOffsets = {0.0f,       0.156745f,  0.21f,      0.427f,     0.6261f,     0.87157f,    0.94367f};
	private SawOscillator[] oscillators;

	public UnisonSaw7(final float sampleRate) {
		oscillators = new SawOscillator[7];
		// The seven instances share SawOscillator's static tables, so construction after the first
		// instance does not rebuild them.
		for (int i = 0; i < 7; ++i)
			oscillators[i] = new SawOscillator(sampleRate);
	}

	@Override
	public final float nextSample() {
		float value = 0;
		for (int i = 0; i < 7; ++i)
			value += oscillators[i].nextSample();
		return 0.45f * value;
	}

	private float frequency;

	@Override
	public final void setFrequency(float frequency) {
		this.frequency = frequency;
		// For example, with detune 0.008 and ratio 0.912475 at 100 Hz, that voice runs at about
		// 100.73 Hz, while ratio 0 stays exactly on pitch.
		for (int i = 0; i < 7; ++i)
			oscillators[i].setFrequency(frequency * (1 + detune * detuneRatios[i]));
	}

	private float detune;

	public final void setDetune(float detune) {
		this.detune = detune;
		// Before the first setFrequency call, the stored frequency is 0, so every voice stays
		// silent.
		setFrequency(frequency);
	}

}
