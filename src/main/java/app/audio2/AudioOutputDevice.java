package app.audio2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.Line;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.Mixer;
import javax.sound.sampled.SourceDataLine;

/**
 * Probes for a device that can open 16-bit signed little-endian PCM in the requested format.
 * getLine() returns null when none works.
 */
public final class AudioOutputDevice {
	private AudioFormat format = null;
	private SourceDataLine line = null;

	public AudioOutputDevice(final String applicationName, final int sampleRate,
			final boolean stereo, final boolean chooseAndSave) {
		// the arguments are ignored: always 44100 Hz stereo, without the config file
		open(44100, true, false);
	}

	public final AudioFormat getFormat() {
		return format;
	}

	public final SourceDataLine getLine() {
		return line;
	}

	/**
	 * Tries to open the specified audio format from an audio device
	 */
	private void open(final int sampleRate, final boolean stereo,
			final boolean chooseAndSave) {
		// Index of the device to try first. With chooseAndSave it is the first byte of
		// MyAudio.cfg.
		int selectedIndex = 0;
		int oldSelected = -1;

		if (chooseAndSave) {
			File myFile = new File("MyAudio.cfg");
			if (myFile.exists() == true) {
				try {
					myFile = new File("MyAudio.cfg");
					final RandomAccessFile raf = new RandomAccessFile(myFile, "r");
					raf.seek(0);
					selectedIndex = raf.read();
					oldSelected = selectedIndex;
					raf.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		boolean outputFormatChecked = false;

		int deviceIndex;

		format = new AudioFormat(sampleRate, 16, stereo ? 2 : 1,
				true, // = signed (false
						// -> unsigned)
				false); // = little endian (true -> big endian)

		line = null;

		// *** check devices from Mixer.Info[] ***
		// (the sound devices are divided into "mixers")
		Mixer.Info mixerInfoArr[];
		mixerInfoArr = AudioSystem.getMixerInfo();
		deviceIndex = selectedIndex;
		// Makes at most one attempt per mixer, starting at selectedIndex and moving up. Starting
		// from 0, every mixer is tried once.
		for (int i = 0; i < mixerInfoArr.length; i++) {
			try {
				line = AudioSystem.getSourceDataLine(format,
						mixerInfoArr[deviceIndex]);
				// Opened only to test the format, then closed. The playback thread reopens it with
				// its own buffer size.
				line.open(format);
				line.close();
				outputFormatChecked = true;
				selectedIndex = deviceIndex;
				System.out.print("Sound device #" + (deviceIndex + 1) + ": "
						+ mixerInfoArr[deviceIndex]);
				System.out.println(" -> OK");
				break;
			} catch (IllegalArgumentException iae) {
				// mixer does not support the format
				outputFormatChecked = false;
			} catch (LineUnavailableException lue) {
				// mixer does not support the format
				outputFormatChecked = false;
			} catch (Throwable e) {
				// mixer does not support the format
				outputFormatChecked = false;
				e.printStackTrace();
			}
			deviceIndex++;
		}

		// Falls back to the lines that match the format when no mixer accepted it.
		if (!outputFormatChecked || line == null) {
			// *** check devices from Line.Info[] ***
			Line.Info lineInfoArr[];
			lineInfoArr = AudioSystem.getSourceLineInfo(new DataLine.Info(
					SourceDataLine.class, format));
			deviceIndex = selectedIndex;
			for (int i = 0; i < lineInfoArr.length; i++) {
				try {
					line = (SourceDataLine) AudioSystem.getLine(lineInfoArr[deviceIndex]);
					line.open(format);
					line.close();
					outputFormatChecked = true;
					selectedIndex = deviceIndex;
					System.out.print("Sound device #" + (deviceIndex + 1) + ": "
							+ lineInfoArr[deviceIndex]);
					System.out.println(" -> OK");
					break;
				} catch (IllegalArgumentException iae) {
					// mixer does not support the format
					outputFormatChecked = false;
				} catch (LineUnavailableException lue) {
					// mixer does not support the format
					outputFormatChecked = false;
				} catch (Throwable e) {
					// mixer does not support the format
					outputFormatChecked = false;
					e.printStackTrace();
				}
				deviceIndex++;
			}
		}

		if (!outputFormatChecked || line == null) {
			System.out.println("ERROR: Supported sound device not found (audio format: "
					+ format + ")");
			// A failed attempt can leave line set, so it is cleared to mean that no device was
			// found.
			line = null;
		}

		// The index is stored as one byte, so it reads back as 0 to 255. Index 0 is never written.
		if (chooseAndSave && (selectedIndex != 0) && (selectedIndex != oldSelected)) {
			// write the choosen selectedIndex into the file
			try {
				final File myFile = new File("MyAudio.cfg");
				final RandomAccessFile raf = new RandomAccessFile(myFile, "rw");
				raf.seek(0);
				raf.writeByte(selectedIndex);
				raf.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
