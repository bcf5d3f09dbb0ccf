package app.audio;

/**
 * Container for the coefficients b0, b1, b2, a1 and a2 of one second-order IIR (biquad) filter.
 */
public class BiquadCoefficients {

	/**
	 * Public mutable fields. Callers reuse one instance and overwrite all five values on each
	 * computation.
	 */
	public float coeffB0, coeffB1, coeffB2, coeffA1, coeffA2;

	@Override
	public String toString() {
		return "b0 = " + coeffB0 + ", b1 = " + coeffB1 + ", b2 = " + coeffB2 + ", a1 = " + coeffA1 + ", a2 = " + coeffA2;
	}

}
