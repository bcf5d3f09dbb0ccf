package app.audio2;

import java.io.FileInputStream;
import java.io.IOException;
import java.util.List;
import java.util.Properties;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.SourceDataLine;

/**
 * AudioOutput represents a real-time audio output. A playback thread pulls
 * samples from a SampleProvider, writes them to the output line and can
 * record them into a WAV file at the same time.
 */
public final class AudioOutput {

	private int counter = 0;

	/**
	 * Audio buffer size in bytes. Must be at least 4 bytes and also equal or
	 * less than lineBufferSize (see arraySize property)
	 */
	int bufferSize = 256;

	/**
	 * The audio format of the device
	 */
	AudioFormat format;

	/**
	 * WAV recording is on
	 */
	boolean recording = false;

	/**
	 * PlaybackThread is on
	 */
	volatile boolean running = false;

	/**
	 * PlaybackThread is starting up
	 */
	volatile boolean starting = false;

	/**
	 * Sample rate of audio object
	 */
	private int sampleRate;

	/**
	 * Output has two channels
	 */
	boolean stereo;

	/**
	 * Information messages enabled
	 */
	boolean verbose = true;

	/**
	 * The line we are currently using
	 */
	SourceDataLine outputLine;

	/**
	 * Size of the full audio device pipeline in bytes (must be divisible by 4)
	 */
	int lineBufferSize = 2048;

	/**
	 * Stop request
	 */
	volatile boolean stopRequested = false;

	/**
	 * Provides the samples to play, one frame per call
	 */
	SampleProvider source;

	/**
	 * WAV file writer object
	 */
	WavWriter wavWriter = null;

	/**
	 * WAV file name
	 */
	String outputFile = null;

	/**
	 * Constructs an audio output device using the given parameters.
	 */
	public AudioOutput(List devices, SampleProvider source,
			String propertiesFile, final String saveLastToRegistry) throws IOException {

		//
		// 1. INITIALIZE AUDIO DEVICE
		//
		if (devices.size() == 0) {
			throw new IOException("No output audio device");
		}
		// Only the first device is used, and every element must be an AudioOutputDevice. The line
		// may be null; the playback thread then runs without output.
		outputLine = ((AudioOutputDevice) devices.get(0)).getLine();
		format = ((AudioOutputDevice) devices.get(0)).getFormat();
		// Rounds the float rate, e.g. 44100.0 becomes 44100. This value goes into the WAV header.
		sampleRate = roundToInt(format.getSampleRate());
		stereo = (format.getChannels() == 2);

		outputFile = null;

		this.source = source;

		//
		// 2. READ PROPERTIES FILE
		//

		final Properties props = new Properties();
		// A missing file throws FileNotFoundException, which is an IOException, out of this
		// constructor.
		final FileInputStream in = new FileInputStream(propertiesFile);
		try {
			props.load(in);
		} finally {
			in.close();
		}

		// get sdlBufferSize
		int propValSdlBufferSize = readIntProperty(props, "sdlBufferSize", 16, 65536);
		// Whole 16-bit stereo frames must fit, e.g. 2050 becomes 2052. 65536 is already a multiple
		// of 4, so the upper bound still holds.
		propValSdlBufferSize = ((propValSdlBufferSize + 3) / 4) << 2; // round up
																		// to
																		// multiple
																		// of
																		// 4
		lineBufferSize = propValSdlBufferSize;

		// get array size
		int propValArraySize = readIntProperty(props, "arraySize", 4, propValSdlBufferSize);
		// arraySize is capped at the rounded sdlBufferSize, which is a multiple of 4, so rounding
		// keeps bufferSize <= lineBufferSize. For example, 5 becomes 8.
		propValArraySize = ((propValArraySize + 3) / 4) << 2; // round up to
																// multiple of
																// 4
		bufferSize = propValArraySize;
	}

	/**
	 * Works like the other constructor, but latencyMillis is used as the byte size of both buffers
	 * instead of reading properties.
	 */
	public AudioOutput(List devices, SampleProvider source,
			int latencyMillis, final String saveLastToRegistry) throws IOException {
		//
		// 1. INITIALIZE AUDIO DEVICE
		//
		if (devices.size() == 0) {
			throw new IOException("No real-time audio output device");
		}
		outputLine = ((AudioOutputDevice) devices.get(0)).getLine();
		format = ((AudioOutputDevice) devices.get(0)).getFormat();
		sampleRate = roundToInt(format.getSampleRate());
		stereo = (format.getChannels() == 2);

		outputFile = null;

		this.source = source;

		//
		// 2. SET PARAMETERS FROM ARRAY AND LINE SIZES
		//

		int propValSdlBufferSize, propValArraySize;

		// Clamped to 16..65536 and then rounded up. For example, 10 gives a line buffer of 16 and
		// an array of 12.
		int clampedLatency = Math.max(Math.min(latencyMillis, 65536), 16);
		propValSdlBufferSize = ((clampedLatency + 3) / 4) << 2; // round up to
																// multiple of 4
		lineBufferSize = propValSdlBufferSize;

		// get array size
		clampedLatency = Math.max(Math.min(latencyMillis, propValSdlBufferSize), 4);
		propValArraySize = ((clampedLatency + 3) / 4) << 2; // round up to
																// multiple of 4
		bufferSize = propValArraySize;
	}

	/**
	 * Starts the playback thread and blocks until it has opened the line and the recording, or has
	 * failed. Returns at once while running or while a stop() is still in progress.
	 */
	public final void start() {
		if (running) {
			return;
		}
		if (stopRequested) { // stop() was recently called. calling start()
								// without waiting for stop() to finish is
								// illegal
			return;
		}
		// Set before the thread exists, so a second start() returns early and the thread's failure
		// path can clear it.
		running = true;
		starting = true;
		new PlaybackThread(this).start();

		// wait for the thread to start running
		while (starting) {
			// The thread clears starting both on success and on failure. An interrupt ends the
			// wait early without stopping the thread.
			try {
				Thread.sleep(50);
			} catch (InterruptedException ie) {
				break;
			}
		}
	}

	/**
	 * Requests the playback thread to stop and waits until it has finished.
	 */
	public final void stop() {
		// The thread checks this once per buffer, so stopping takes up to one buffer write plus
		// the device close. If no thread runs, the loop ends at once.
		stopRequested = true;
		while (running) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException ie) {
				// do nothing
			}
		}
		// Cleared only after the thread is done; start() refuses to run while it is set.
		stopRequested = false;
	}

	/**
	 * Closes any current recording and starts recording into the given WAV
	 * file; a null file name only closes the current recording.
	 */
	public final synchronized void startRecording(final String newFileName) {
		// Synchronized with the thread's WAV write block, so the writer is never closed or
		// replaced during a write.
		if (recording) {
			recording = false;
			try {
				wavWriter.close();
			} catch (WavException e) {
				e.printStackTrace();
			}
		}

		// The name is kept even when opening fails. Starting the thread calls this again with it,
		// which truncates and restarts the file.
		outputFile = newFileName;

		if (outputFile != null) {
			try {
				if (this.format.getChannels() == 2) {
					wavWriter = new WavWriter(outputFile, ChannelMode.STEREO);
				} else {
					wavWriter = new WavWriter(outputFile, ChannelMode.MONO);
				}
				wavWriter.createNew(sampleRate);
				
				recording = true;
				
			} catch (WavException e) {
				recording = false;
				e.printStackTrace();
			}
		}
	}

	/**
	 * Closes the current recording, if any.
	 */
	public final synchronized void stopRecording() {
		// Does nothing when not recording, so outputFile survives a failed startRecording().
		if (recording) {
			recording = false;
			try {
				wavWriter.close();
			} catch (WavException e) {
				e.printStackTrace();
			}
			outputFile = null;
		}
	}

	/**
	 * Reads a property specified by the name parameter from given properties
	 * file.
	 * 
	 * @throws IOException if requested property line does not exist or its
	 *             value is out of range.
	 */
	private int readIntProperty(Properties props, String name, int minvalue, int maxvalue)
			throws IOException {
		int val;
		try {
			String str;
			if ((str = props.getProperty(name)) == null) {
				throw new IOException("Parameter \'" + name + "\' was not found");
			}
			// Text from the first ';' on is treated as a comment, e.g. "2048 ; size" reads as
			// 2048.
			if (str.contains(";")) {
				str = str.substring(0, str.indexOf(";"));
			}
			// Properties.load already strips leading whitespace, so only trailing blanks remain.
			str = trimTrailingSpaces(str);
			val = Integer.parseInt(str);
		} catch (NumberFormatException e) {
			// A non-numeric value gets the same message as a missing one. Both bounds below are
			// inclusive.
			throw new IOException("Parameter \'" + name + "\' was not found");
		}
		if (val < minvalue) {
			throw new IOException("Value of parameter \'" + name + "\' must be larger or equal than "
					+ minvalue);
		}
		if (val > maxvalue) {
			throw new IOException("Value of parameter \'" + name
					+ "\' must be smaller or equal than " + maxvalue);
		}
		return val;
	}

	/**
	 * Trims trailing spaces off the input string
	 */
	private static String trimTrailingSpaces(String in) {
		// Only ' ' is trimmed, not tabs. Null, empty and all-space input all give "".
		if (in == null || in.equals("")) {
			return "";
		}
		int i = in.length() - 1;
		while (i >= 0 && in.charAt(i) == ' ') {
			i--;
		}
		return in.substring(0, i + 1);
	}

	/**
	 * Rounds half away from zero, e.g. 2.5 gives 3 and -2.5 gives -3.
	 */
	private static int roundToInt(float x) {
		if (x >= 0) {
			return (int) (x + 0.5f);
		} else {
			return (int) (x - 0.5f);
		}
	}
}
