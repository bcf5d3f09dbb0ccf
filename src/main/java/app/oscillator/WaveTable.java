package app.oscillator;

import java.io.BufferedOutputStream;
import java.io.EOFException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Wave table, a fixed amount of wave samples for one period.
 */
public abstract class WaveTable {

	public final int length, harmonics;
	public final float[] samples;

	/**
	 * Tell a subclass to generate a float value for the given table index between 0 and length - 1.
	 */
	protected float sample(int index) { return 0; }

	/**
	 * Create a wave table.
	 * @param length The number of samples for one period.
	 * @param harmonics The number of harmonic partials to be included.
	 * @param fileName Save a copy of the generated table using this file name.
	 */
	protected WaveTable(int length, int harmonics, String fileName) {
		this.length = length;
		this.harmonics = harmonics;

		samples = new float[this.length];

		for (int i = 0; i < this.length; i++)
			samples[i] = sample(i);

		// Writes a copy to fileName relative to the working directory. A write failure is only
		// printed and the table is still used.
		try (BufferedOutputStream out = new BufferedOutputStream(new FileOutputStream(fileName))) {
			writeTo(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Format: harmonics, then length, then length float bit patterns, all as 4-byte big-endian
	 * ints.
	 */
	protected WaveTable(InputStream in) throws IOException {
		harmonics = readInt(in);
		length = readInt(in);
		samples = new float[length];
		for (int i = 0; i < length; i++)
			samples[i] = Float.intBitsToFloat(readInt(in));
	}

	private static int readInt(InputStream in) throws IOException {
		final int b0 = in.read(), b1 = in.read(), b2 = in.read(), b3 = in.read();
		// read returns -1 at end of stream, so any negative value means truncated input.
		if ((b0 | b1 | b2 | b3) < 0)
			throw new EOFException();
		return (b0 << 24) | (b1 << 16) | (b2 << 8) | b3;
	}

	private static void writeInt(OutputStream out, int value) throws IOException {
		// No mask is needed here, since >>> 24 leaves only the top 8 bits.
		out.write(value >>> 24);
		out.write((value >>> 16) & 0xff);
		out.write((value >>>  8) & 0xff);
		out.write( value         & 0xff);
	}

	private void writeTo(OutputStream out) throws IOException {
		writeInt(out, harmonics);
		writeInt(out, length);
		for (int i = 0; i < length; i++)
			writeInt(out, Float.floatToIntBits(samples[i]));
	}

}
