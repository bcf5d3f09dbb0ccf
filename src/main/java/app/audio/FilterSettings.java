package app.audio;

/**
 * Bean that aggregates the settings needed to calculate one filter.
 */
public final class FilterSettings {

	/**
	 * Plain public fields with no validation. Each user decides which of them apply to the chosen
	 * type.
	 */
	public FilterType type;
	public float frequency;
	public float resonance;
	public float gain;

	public FilterSettings() {}

	public FilterSettings(FilterType type) {
		this.type = type;
	}

}
