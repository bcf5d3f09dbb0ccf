package app.audio2;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;

/**
 * Writes 16-bit PCM samples (mono or stereo) into a WAV file. Samples are
 * buffered and the header sizes are updated on each flush.
 */
public final class WavWriter {
	/**
	 * closed is set only by a successful close(), and created only by createNew().
	 */
	private boolean closed = false;
	private boolean created = false;
	private RandomAccessFile file;
	private String fileName;
	private byte[] buffer = null;
	private int bufferPos = 0;
	private boolean stereo;
	private int framesWritten = 0;
	private final byte[] scratch = new byte[4];
	
	/**
	 * Constructs an WavWriter for writing to the file with given file name.
	 * 
	 * @param fileName_ the file name to write to
	 * @param channelMode mono versus stereo
	 * @exception WavException if an error occurred
	 */
	public WavWriter(final String fileName_, final int channelMode) throws WavException {
		fileName = fileName_;
		stereo = (channelMode == ChannelMode.STEREO);
		try {
			// "rw" keeps any existing content; createNew() truncates it.
			file = new RandomAccessFile(fileName, "rw");
			// 16384 bytes is a multiple of both frame sizes, so bufferPos reaches buffer.length
			// exactly: 4096 stereo or 8192 mono frames.
			buffer = new byte[4096 << 2];
		} catch (final FileNotFoundException fnfe) {
			throw new WavException(fnfe);
		}
	}
	
	/**
	 * Closes the stream to free up resources. If this WAV object is shared
	 * between multiple threads, then this close() method must be synchronized
	 * by the caller.
	 * 
	 * @exception WavException if an error occurred
	 */
	public final void close() throws WavException {
		if (closed)
			throw new WavException("WAV object already closed.");
		// The file is closed even if the flush fails or createNew() was never called. closed then
		// stays false.
		try (RandomAccessFile closing = file) {
			if (!created)
				throw new WavException("WAV object not created yet. Use method createNew() first.");
			flushBuffer();
		} catch (final IOException ioe) {
			throw new WavException(ioe);
		}
		closed = true;
	}
	
	/**
	 * Makes a new empty wav file. After method call, just write instances of
	 * mono or stereo samples (16-bit signed integers each).
	 * 
	 * @throws WavException
	 */
	public final void createNew(final int sampleRate) throws WavException {
		if (closed)
			throw new WavException("WAV object already closed.");
		try {
			// 0. chunkid (occupies 4 bytes)
			file.setLength(0);
			file.writeBytes("RIFF");
			// 1. chunksize (occupies 4 bytes)
			writeInt(file, 36);
			file.writeBytes("WAVEfmt ");
			// 2. subchunksize (occupies 4 bytes)
			writeInt(file, 16);
			// 3. audio format (PCM) and channel count (occupies 2+2 = 4 bytes)
			if (stereo)
				writeInt(file, (1 << 0) | (2 << 16));
			else
				writeInt(file, (1 << 0) | (1 << 16));
			// 4. samplerate (occupies 4 bytes)
			writeInt(file, sampleRate);
			// 5. byterate, block align and bits per sample (occupies 4+2+2 bytes)
			if (stereo) {
				// Byte rate is the rate times the frame size, e.g. 44100 Hz gives 176400 for
				// stereo and 88200 for mono. Block align (4 or 2) and 16 bits share one
				// little-endian int.
				writeInt(file, (long) sampleRate << 2);
				writeInt(file, (4 | (16 << 16)));
			} else {
				writeInt(file, (long) sampleRate << 1);
				writeInt(file, (2 | (16 << 16)));
			}
			// 6. data tag: 32-bit big-endian ascii "data"
			file.writeBytes("data");
			// 7. datasize
			writeInt(file, 0);
		} catch (final IOException ioe) {
			throw new WavException(ioe);
		}
		created = true;
	}
	
	/**
	 * Writes a 16 bit sample as two bytes, low byte first, high byte last
	 * 
	 * @param sample1 integer whose low 16 bits hold the signed sample
	 * @throws WavException
	 */
	public final void writeMonoSample(final int sample1) throws WavException {
		if (closed)
			throw new WavException("WAV object already closed.");
		if (stereo)
			throw new WavException("Cannot write mono sample to stereo WAV object.");
		if (!created)
			throw new WavException("Output WAV object not created yet. Use method createNew() first.");

		// Only the low 16 bits are kept, low byte first, e.g. -1 gives 0xFF 0xFF.
		buffer[bufferPos++] = (byte) (sample1);
		buffer[bufferPos++] = (byte) (sample1 >>> 8);

		// Flushes only when the buffer is full; a smaller remainder waits for close().
		if (bufferPos == buffer.length) {
			try {
				flushBuffer();
			} catch (final IOException ioe) {
				throw new WavException(ioe);
			}
		}
	}
	
	/**
	 * Writes two 16 bit samples (left, right), each as two bytes, low byte
	 * first, high byte last
	 * 
	 * @param sample1 integer whose low 16 bits hold the signed left sample
	 * @param sample2 integer whose low 16 bits hold the signed right sample
	 * @throws WavException
	 */
	public final void writeStereoSample(final int sample1, final int sample2) throws WavException {
		if (closed)
			throw new WavException("WAV object already closed.");
		if (!stereo)
			throw new WavException("Cannot write stereo sample to mono WAV object.");
		if (!created)
			throw new WavException("Output WAV object not created yet. Use method createNew() first.");

		buffer[bufferPos++] = (byte) (sample1);
		buffer[bufferPos++] = (byte) (sample1 >>> 8);
		buffer[bufferPos++] = (byte) (sample2);
		buffer[bufferPos++] = (byte) (sample2 >>> 8);

		if (bufferPos == buffer.length) {
			try {
				flushBuffer();
			} catch (final IOException ioe) {
				throw new WavException(ioe);
			}
		}
	}
	
	private void flushBuffer() throws IOException {
		
		if (bufferPos == 0)
			return;
		
		if (stereo) {
			// Sample data starts after the 44-byte header, at 4 bytes per stereo frame. For
			// example, after 4096 frames the next write starts at 16428.
			file.seek(44 + (framesWritten << 2));
			file.write(buffer, 0, bufferPos);
			framesWritten += bufferPos >>> 2;
		} else {
			file.seek(44 + (framesWritten << 1));
			file.write(buffer, 0, bufferPos);
			framesWritten += bufferPos >>> 1;
		}
		
		bufferPos = 0;
		
		// The size fields are patched on every flush, so the header matches the data on disk
		// between flushes. For example, 4096 stereo frames give 16384 data bytes and a chunk size
		// of 16420.
		final long datasize1;
		if (stereo)
			datasize1 = (framesWritten << 2);
		else
			datasize1 = (framesWritten << 1);
		
		// Update the (offset 40) datasize INT to datasize1 bytes
		writeIntAt(file, 40, datasize1);
		// Update the (offset 4) chunksize INT to datasize1+36 bytes
		writeIntAt(file, 4, datasize1 + 36);
	}
	
	private void writeInt(final RandomAccessFile file, final long value) throws IOException {
		// Writes little-endian at the current file position, using only the low 32 bits of value.
		scratch[0] = (byte) ((value) & 0xff);
		scratch[1] = (byte) ((value >>> 8) & 0xff);
		scratch[2] = (byte) ((value >>> 16) & 0xff);
		scratch[3] = (byte) ((value >>> 24) & 0xff);
		file.write(scratch);
	}
	
	private void writeIntAt(final RandomAccessFile file, final long pos, final long value)
			throws IOException {
		// Leaves the file pointer after this field; flushBuffer() seeks before every data write.
		file.seek(pos);
		scratch[0] = (byte) ((value) & 0xff);
		scratch[1] = (byte) ((value >>> 8) & 0xff);
		scratch[2] = (byte) ((value >>> 16) & 0xff);
		scratch[3] = (byte) ((value >>> 24) & 0xff);
		file.write(scratch);
	}
}
