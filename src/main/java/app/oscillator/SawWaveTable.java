/*
 * Fills each table entry by summing sin(j·w)/j over harmonics 1 to harmonics. The factor
 * -0.63661975 is -2/π, which flips the sign of the series before the 7900 scaling.
 */
package app.oscillator;

/**
 * Wave table of a band-limited sawtooth wave.
 */
final class SawWaveTable extends WaveTable {

	SawWaveTable(SawOscillator host, int length, int harmonics, String fileName) {
		super(length, harmonics, fileName);
	}

	@Override
	public final float sample(int index) {
		double sampleValue = 0;
		final double w = 2 * Math.PI / length * index;

		for (int j = 1; j <= harmonics; j++)
			sampleValue += Math.sin(w * j) / j;

		return 7900f * (-0.63661975f * (float) sampleValue);
	}

}
