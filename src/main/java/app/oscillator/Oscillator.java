package app.oscillator;

/**
 * Generic oscillator interface.
 */
public interface Oscillator {

	/**
	 * Compute and return the next sample of sound.
	 */
	float nextSample();

	/**
	 * Set the frequency of the oscillator.
	 * Can be set to zero or lower, in which case the oscillator will be silent.
	 */
	void setFrequency(float frequency);

}
