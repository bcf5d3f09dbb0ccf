package app.audio;

/**
 * Functional interface that performs the actual filter coefficients computation.
 */
public interface CoefficientFunction {

	/**
	 * @param frequency The frequency parameter.
	 * @param resonance The resonance parameter.
	 * @param c The container to write the computed coefficients into.
	 */
	void compute(float frequency, float resonance, BiquadCoefficients c);

}
