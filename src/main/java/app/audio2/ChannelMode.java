/*
 * Channel counts passed to WavWriter, which treats anything but STEREO as mono.
 */
package app.audio2;

/**
 * Channel modes for WavWriter.
 */
public final class ChannelMode {
	private static final int[] channelValues = { 1, 2 };
	public static final int MONO = channelValues[0];
	public static final int STEREO = channelValues[1];
}
