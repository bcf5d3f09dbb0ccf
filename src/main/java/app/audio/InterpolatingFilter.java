/*
 * Filters audio samples with a biquad whose five coefficients, inherited from BiquadCoefficients,
 * are refreshed whenever a setting changes. In table mode the coefficients come from three static
 * tables (low-pass, high-pass, resonator) shared by every instance and filled once per sample rate
 * through CoefficientUpdater and UpdateChecker. In full-precision mode each instance computes them
 * directly with its own UpdateChecker. The setters store settings and call updateCoefficients, and
 * process then applies the current coefficients one sample at a time, optionally as two cascaded
 * stages.
 */
package app.audio;

public final class InterpolatingFilter extends BiquadCoefficients {

	private final boolean interpolated;
	private static CoefficientTable lowPassInterpolator = null;
	private static CoefficientTable highPassInterpolator = null;
	private static CoefficientTable resonatorInterpolator = null;
	private static float interpolatorSampleRate = 0;
	private final CoefficientTable lowPass, highPass, resonator;
	private final UpdateChecker calculator;
	private final FilterSettings params;
	/**
	 * Two-sample histories: x holds past inputs, y past outputs of the first stage, z past outputs
	 * of the second stage.
	 */
	private float xPrev1, xPrev2;
	private float yPrev1, yPrev2;
	private float zPrev1, zPrev2;
	private boolean secondStage = false;

	public InterpolatingFilter(float sampleRate, boolean fullPrecision) {
		super();
		interpolated = !fullPrecision;
		if (interpolated) {
			this.calculator = null;
			// On a new rate all three tables are dropped and refilled below. Instances built
			// earlier keep their own references to the old tables, because the tables are copied
			// into lowPass, highPass and resonator.
			if (interpolatorSampleRate != sampleRate) { // the tables hold the coefficients of one sample rate
				lowPassInterpolator = highPassInterpolator = resonatorInterpolator = null;
				interpolatorSampleRate = sampleRate;
			}
			// One calculator is created lazily and shared by whichever tables still need filling.
			// None is created when all three tables already exist.
			UpdateChecker tempCalc = null;
			if (lowPassInterpolator == null) {
				tempCalc = new UpdateChecker(sampleRate);
				lowPassInterpolator = new CoefficientTable(1000, 50, 10, 17000, 0.2f, 50);
				this.attachCoefficientListener(FilterType.LPF, tempCalc, lowPassInterpolator);
			}

			if (highPassInterpolator == null) {
				if (tempCalc == null) {
					tempCalc = new UpdateChecker(sampleRate);
				}
				highPassInterpolator = new CoefficientTable(1000, 50, 10, 17000, 0.2f, 50);
				this.attachCoefficientListener(FilterType.HPF, tempCalc, highPassInterpolator);
			}

			if (resonatorInterpolator == null) {
				if (tempCalc == null) {
					tempCalc = new UpdateChecker(sampleRate);
				}
				resonatorInterpolator = new CoefficientTable(1000, 50, 10, 17000, 1.0f, 50);
				this.attachCoefficientListener(FilterType.RESONATOR, tempCalc, resonatorInterpolator);
			}
		} else {
			this.calculator = new UpdateChecker(sampleRate);
		}
		this.lowPass = lowPassInterpolator;
		this.highPass = highPassInterpolator;
		this.resonator = resonatorInterpolator;

		this.params = new FilterSettings();
		this.params.frequency = 1000.0f;
		this.params.resonance = 1.0f;
		this.params.type = FilterType.LPF;
		// Defaults to a 1000 Hz low-pass with resonance 1, so the coefficients are valid before
		// the first setter call.
		this.updateCoefficients();
	}

	public final float process(float value) {
		// Direct form I: y[n] = b0·x[n] + b1·x[n−1] + b2·x[n−2] − a1·y[n−1] − a2·y[n−2]. The
		// coefficients are already divided by a0, so no leading term appears.
		float output = this.coeffB0 * value + this.coeffB1 * this.xPrev1 + this.coeffB2 * this.xPrev2
					   - this.coeffA1 * this.yPrev1 - this.coeffA2 * this.yPrev2;

		if (this.secondStage) {
			// The second stage reuses the same coefficients and takes the first stage's output
			// history as its input history, doubling the filter order. zPrev only advances while
			// this stage is on, so it keeps its old values across an off period.
			float output2 = this.coeffB0 * output + this.coeffB1 * this.yPrev1 + this.coeffB2 * this.yPrev2
							- this.coeffA1 * this.zPrev1 - this.coeffA2 * this.zPrev2;
			this.xPrev2 = this.xPrev1;
			this.xPrev1 = value;
			this.yPrev2 = this.yPrev1;
			this.yPrev1 = output;
			this.zPrev2 = this.zPrev1;
			this.zPrev1 = output2;
			return output2;
		} else {
			this.xPrev2 = this.xPrev1;
			this.xPrev1 = value;
			this.yPrev2 = this.yPrev1;
			this.yPrev1 = output;
			return output;
		}
	}

	public final void setFrequency(float frequency) {
		if (this.params.frequency != frequency) {
			this.params.frequency = frequency;
			this.updateCoefficients();
		}
	}

	public final void setSecondStage(boolean use) {
		this.secondStage = use;
	}

	public final void setType(FilterType type, float frequency, float resonance, float gain) {
		// Recomputes only when some value actually changed. The settings are stored before
		// updateCoefficients runs, and in table mode that call throws for the three EQ types,
		// leaving those settings in place.
		if (this.params.type != type || this.params.frequency != frequency || this.params.resonance != resonance || this.params.gain != gain) {
			this.params.type = type;
			this.params.frequency = frequency;
			this.params.resonance = resonance;
			this.params.gain = gain;
			this.updateCoefficients();
		}
	}

	private void attachCoefficientListener(FilterType type, UpdateChecker calc, CoefficientTable target) {
		FilterSettings params = new FilterSettings(type);
		CoefficientFunction calculator = new CoefficientUpdater(this, params, calc);
		target.fillTable(calculator);
	}

	private void updateCoefficients() {
		if (this.interpolated) {
			switch (this.params.type) {
				case EQ_LOW_SHELF:
				case EQ_HIGH_SHELF:
				case EQ_PEAK: {
					throw new IllegalArgumentException("Interpolator for " + this.params.type + " filter is not allowed");
				}

				case LPF: {
					lowPass.compute(this.params.frequency, this.params.resonance, this);
					break;
				}

				case HPF: {
					highPass.compute(this.params.frequency, this.params.resonance, this);
					break;
				}

				case RESONATOR: {
					resonator.compute(this.params.frequency, this.params.resonance, this);
					break;
				}

				default: {
					break;
				}
			}
		} else {
			this.calculator.computeCoefficients(this.params, this);
		}
	}
}
