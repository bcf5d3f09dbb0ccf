package app.audio;

/**
 * Describes the type of a biquad filter.
 */
public enum FilterType {
	/**
	 * The three EQ types are the ones for which the gain setting is relevant.
	 */
	LPF, HPF, RESONATOR, EQ_LOW_SHELF, EQ_HIGH_SHELF, EQ_PEAK
}
