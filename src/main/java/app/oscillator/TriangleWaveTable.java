/*
 * Sums the odd harmonics sin(j·w)/j² with alternating signs. The factor -0.8105694 is -8/π², and
 * 15000 sets the amplitude.
 */
package app.oscillator;

/**
 * Wave table of a band-limited triangular wave.
 */
final class TriangleWaveTable extends WaveTable {

	TriangleWaveTable(TriangleOscillator host, int length, int harmonics, String fileName) {
		super(length, harmonics, fileName);
	}

	@Override
	public final float sample(int index) {
		double sampleValue = 0, value;
		final double w = 2 * Math.PI / length * index;

		for (int j = 1; j <= harmonics; j++) {
			if((j & 1) != 0) {
				value = Math.sin(w * j) / (j * j);
				// Bit 1 of j picks the sign: j = 1 and 5 are subtracted, while j = 3 and 7 are
				// added.
				sampleValue += ((j & 2) != 0) ? value : -value;
			}
		}

		return 15000f * (-0.8105694f * (float) sampleValue);
	}

}
