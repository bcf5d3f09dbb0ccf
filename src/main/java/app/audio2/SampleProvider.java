package app.audio2;

/**
 * Implement this interface to provide signed float samples to the real-time
 * audio output.
 */
public interface SampleProvider {
	/**
	 * Fills the array with the next sample frame: one value per output channel
	 * (index 0 for the left or only channel, index 1 for the right channel).
	 * <p>
	 * Note: values are interpreted as signed 16-bit samples; values outside
	 * [-32768, 32767] are clipped by the caller.
	 * 
	 * @param ix the array where the signed float samples are stored after
	 *            return
	 */
	void fill(float[] ix);
}
