/*
 * Generates a square wave at eight times the sample rate and smooths it through three identical
 * cascaded biquad low-pass stages, returning the last of the eight filtered sub-samples. The wave
 * is high from the threshold phase until the phase wraps, so setDecay sets what fraction of each
 * period is high.
 */
package app.oscillator;

/**
 * Square wave smoothed by three cascaded biquad low-pass stages, computed in eight steps per sample.
 */
public final class IirSquare implements Oscillator {

	private float sampleRate, frequency, rate, phase, phaseIncrement, threshold;
	/**
	 * Two input history values and two output history values for each of the three stages; all of
	 * them persist across frequency changes.
	 */
	private float in1, in2, out1, out2, out3, out4, out5, out6;
	private boolean state, active;

	public IirSquare(final float sampleRate) {
		this.sampleRate = sampleRate;
		rate = 1 / (8 * sampleRate); // eight steps per sample
	}

	@Override
	public final float nextSample() {
		if (!active) return 0;
		float input, value = 0;
		for (int i = 0; i < 8; i++) {
			if (!state && phase >= threshold) {
				state = true;
			}
			if (state) {
				input = 6000.f;
			} else {
				input = -6000.f;
			}
			phase += phaseIncrement;

			while (phase >= 1) {
				phase -= 1;
				state = false;
			}

			// The stages are chained: out1 and out2 are stage one's outputs and also stage two's
			// input history, and out3 and out4 play the same role for stage three.
			final float out0 = 0.016852543f * input + 0.033705086f * in1 + 0.016852543f * in2 - -1.6010923f * out1 - 0.668369f * out2;
			final float out7 = 0.016852543f * out0 + 0.033705086f * out1 + 0.016852543f * out2 - -1.6010923f * out3 - 0.668369f * out4;
			value = 0.016852543f * out7 + 0.033705086f * out3 + 0.016852543f * out4 - -1.6010923f * out5 - 0.668369f * out6;

			in2 = in1;
			in1 = input;
			out2 = out1;
			out1 = out0;
			out4 = out3;
			out3 = out7;
			out6 = out5;
			out5 = value;
		}
		return value;
	}

	@Override
	public final void setFrequency(float frequency) {
		if (this.frequency == frequency) return;
		this.frequency = frequency;
		// Outside 0 < frequency < 0.45 × sampleRate, nextSample returns 0 without advancing the
		// phase or the filter state.
		active = frequency > 0 && frequency < 0.45f * sampleRate;
		phaseIncrement = frequency * rate;
	}

	public final void setDecay(float decay) {
		// Decay is the high fraction of each period; for example, decay 0.5 gives threshold 0.5
		// and an even square.
		threshold = 1 - decay;
	}

}
