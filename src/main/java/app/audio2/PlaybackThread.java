package app.audio2;

import javax.sound.sampled.LineUnavailableException;

/**
 * This class write the content of the internal buffer to the (real-time)
 * audiocard.
 */
final class PlaybackThread extends Thread {
	private AudioOutput owner;

	PlaybackThread(final AudioOutput owner) {
		super();
		this.owner = owner;
	}

	@Override
	public final void run() {
		int off;

		setPriority(Thread.MAX_PRIORITY);

		// (1) initialize audio object
		try {
			if (owner.outputLine != null) {
				if (owner.verbose)
					System.out.print("Opening the real-time sound device...");
				owner.outputLine.open(owner.format, owner.lineBufferSize);
				if (owner.verbose)
					System.out.println(" OK");
			}
		} catch (LineUnavailableException lue) {
			lue.printStackTrace();
			// Both flags are cleared so that start() stops waiting and stop() does not block.
			owner.running = false;
			owner.starting = false;
			return;
		} catch (Throwable e) {
			e.printStackTrace();
			owner.running = false;
			owner.starting = false;
			return;
		}

		if (owner.outputLine != null) {
			owner.outputLine.start();
		}

		// (2) setup buffers
		final byte[] bbuf = new byte[owner.bufferSize];
		final int[] ibufL = new int[owner.bufferSize >>> 1];
		final int[] ibufR = new int[owner.bufferSize >>> 1];

		final float[] fsample;
		if (owner.stereo) {
			fsample = new float[2];
		} else {
			fsample = new float[1];
		}

		int index, value, synthDataRight = 0;

		// (3) open the wave writer object
		owner.startRecording(owner.outputFile);

		// (4) startup finished
		owner.starting = false;

		// (5) MAIN LOOP
		while (!owner.stopRequested) {
			// are we recording to wav?
			final boolean recW = owner.recording;
			for (off = 0, index = 0; off < owner.bufferSize;) {
				// Zeroed so that a provider leaving an entry untouched yields silence.
				fsample[0] = 0;
				if (owner.stereo)
					fsample[1] = 0;

				owner.source.fill(fsample);

				// The cast truncates toward zero, then the value is clipped to signed 16 bits. For
				// example, 40000.7 gives 32767 and -1.9 gives -1.
				if ((value = (int) fsample[0]) < -32768) {
					value = -32768;
				} else if (value > 32767) {
					value = 32767;
				}
				bbuf[off++] = (byte) (value);
				bbuf[off++] = (byte) (value >>> 8);

				if (owner.stereo) {
					if ((synthDataRight = (int) fsample[1]) < -32768) {
						synthDataRight = -32768;
					} else if (synthDataRight > 32767) {
						synthDataRight = 32767;
					}
					bbuf[off++] = (byte) (synthDataRight);
					bbuf[off++] = (byte) (synthDataRight >>> 8);
				}

				// fill int buffer
				if (owner.recording && recW) {
					ibufL[index] = value;
					if (owner.stereo)
						ibufR[index] = synthDataRight;
					index++;
				}
			}

			// write contents of the sample buffer
			if (owner.outputLine != null) {
				// Blocks until the line takes the data, which paces the loop at the device rate.
				owner.outputLine.write(bbuf, 0, owner.bufferSize);
			} else {
				try {
					// Without a line, sleeping paces the loop instead.
					Thread.sleep(50);
				} catch (InterruptedException ie) {
					// do nothing
				}
			}

			// write the recorded samples to the WAV file
			synchronized (owner) { // startRecording and stopRecording swap and close the writer
				if (owner.recording && recW) {
					try {
						if (owner.stereo) {
							// Stereo buffers hold bufferSize/4 frames, which is half the array
							// length.
							for (int i = 0, t = ibufL.length >>> 1; i < t; i++) {
								owner.wavWriter.writeStereoSample(ibufL[i], ibufR[i]);
							}
						} else {
							for (int i = 0, t = ibufL.length; i < t; i++) {
								owner.wavWriter.writeMonoSample(ibufL[i]);
							}
						}
					} catch (WavException we) {
						// A write error ends recording, but playback goes on.
						owner.recording = false;
						we.printStackTrace();
					}
				}
			}
		}

		// (6) close audio card
		if (owner.outputLine != null) {
			owner.outputLine.stop();
			if (owner.verbose)
				System.out.print("Closing the real-time sound device...");
			owner.outputLine.close();
			// wait for the audiocard to be closed before closing the
			// .wav file object
			while (owner.outputLine.isOpen()) {
				Thread.yield();
			}
			if (owner.verbose)
				System.out.println(" OK");
		}

		// (7) close wavWriter object
		owner.stopRecording();

		// (8) I'm not running anymore
		owner.running = false;
	}
}
