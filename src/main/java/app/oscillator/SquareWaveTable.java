/*
 * Sums only the odd harmonics sin(j·w)/j. The factor 1.2732395 is 4/π, which brings the series to
 * roughly ±1 before the 6000 amplitude is applied.
 */
package app.oscillator;

/**
 * Wave table of a band-limited square wave.
 */
final class SquareWaveTable extends WaveTable {

	SquareWaveTable(SquareOscillator host, int length, int harmonics, String fileName) {
		super(length, harmonics, fileName);
	}

	@Override
	public final float sample(int index) {
		double sampleValue = 0;
		final double w = 2 * Math.PI / length * index;

		for (int j = 1; j <= harmonics; j++)
			if((j & 1) != 0) sampleValue += Math.sin(w * j) / j;

		return 6000f * (1.2732395f * (float) sampleValue);
	}

}
