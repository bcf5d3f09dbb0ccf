/*
 * Adapts the coefficient calculator to CoefficientFunction. Each compute call writes frequency and
 * resonance into the shared settings object, then computes coefficients into the given result.
 */
package app.audio;

final class CoefficientUpdater implements CoefficientFunction {

	private FilterSettings params;
	private UpdateChecker calculator;


	CoefficientUpdater(InterpolatingFilter ifilter, FilterSettings params, UpdateChecker calculator) {
		super();
		this.params = params;
		this.calculator = calculator;
	}

	public final void compute(float frequency, float resonance, BiquadCoefficients result) {
		params.frequency = frequency;
		params.resonance = resonance;
		calculator.computeCoefficients(this.params, result);
	}
}
