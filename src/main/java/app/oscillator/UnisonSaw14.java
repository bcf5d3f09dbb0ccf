/*
 * Sums fourteen sawtooth oscillators, each running at frequency × (1 + detune × its ratio), and
 * scales the sum by 0.4. setDetune reapplies the stored frequency, so the spread changes at once.
 */
package app.oscillator;

/**
 * Fourteen detuned sawtooth oscillators summed.
 */
public final class UnisonSaw14 implements Oscillator {

	private static final float[] detuneRatios = {0.0f,       -1.01843f,  0.912475f,  0.6225817f, -0.5321598f, -0.3151588f,  0.4412358f,  0.1972314f,  0.31715742f, 0.489112f,   -0.2215849f, -0.0915865f,  -0.41568756f, 0.0468753f};
	private static final float[] phaseOffsets = {0.0f,       0.156745f,  0.21f,      0.427f,     0.6261f,     0.87157f,    0.94367f,    0.1798456f,  0.565487f,   0.975215f,  0.465561f,   0.314798f,   0.7657951f,  0.8423247f};
	private SawOscillator[] oscillators;

	public UnisonSaw14(final float sampleRate) {
		// All fourteen instances share SawOscillator's static table cache, so only the first one
		// builds or loads tables.
		oscillators = new SawOscillator[14];
		for (int i = 0; i < 14; ++i)
			oscillators[i] = new SawOscillator(sampleRate);
	}

	@Override
	public final float nextSample() {
		float value = 0;
		for (int i = 0; i < 14; ++i)
			value += oscillators[i].nextSample();
		return 0.4f * value;
	}

	/**
	 * Stored so that setDetune can recompute every voice.
	 */
	private float frequency;

	@Override
	public final void setFrequency(float frequency) {
		this.frequency = frequency;
		// For example, with detune 0.008 and ratio -1.01843 at 100 Hz, that voice runs at about
		// 99.185 Hz.
		for (int i = 0; i < 14; ++i)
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
