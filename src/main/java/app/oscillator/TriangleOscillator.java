package app.oscillator;

/**
 * Anti-aliased triangle wave oscillator. The algorithm is the same as with sawtooth and square wave.
 */
public final class TriangleOscillator extends BandlimitedOscillator {

	/**
	 * Shared by all triangle oscillators. The first instance fills them, from resources or by
	 * computation.
	 */
	private static final WaveTable[] tableCache = new WaveTable[28];
	private static final int[] indexTable = new int[801];

	public TriangleOscillator(float sampleRate) {
		super(sampleRate);
	}

	@Override
	protected final WaveTable createTable(int length, int harmonics) {
		return new TriangleWaveTable(this, length, harmonics, tableName(harmonics));
	}

	@Override
	protected final String tableName(int harmonics) {
		// The name must match the stored resource, otherwise the table is recomputed.
		return "bandlimitedTriangle" + harmonics;
	}

	@Override
	protected final WaveTable[] tables() {
		return tableCache;
	}

	@Override
	protected final int[] mipMapIndex() {
		return indexTable;
	}

}
