/*
 * Supplies square-wave tables to the shared mipmap loader. Because the caches are static, the
 * first instance builds or loads all 28 tables and later instances reuse them.
 */
package app.oscillator;

/**
 * Anti-aliased square wave oscillator.
 */
public final class SquareOscillator extends BandlimitedOscillator {

	private static final WaveTable[] tableCache = new WaveTable[28];
	/**
	 * Has 801 entries, one for each harmonic count from 0 to 800.
	 */
	private static final int[] indexTable = new int[801];

	public SquareOscillator(float sampleRate) {
		super(sampleRate);
	}

	@Override
	protected final WaveTable createTable(int length, int harmonics) {
		return new SquareWaveTable(this, length, harmonics, tableName(harmonics));
	}

	@Override
	protected final String tableName(int harmonics) {
		return "bandlimitedSquare" + harmonics;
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
