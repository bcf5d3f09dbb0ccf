package app.oscillator;

import java.io.IOException;
import java.io.InputStream;

/**
 * Loads a wave table from a stored file.
 */
final class StoredWaveTable extends WaveTable {

	/**
	 * Reads the header and samples in WaveTable's format. Throws IOException on truncated input.
	 */
	StoredWaveTable(BandlimitedOscillator host, InputStream in) throws IOException {
		super(in);
	}

}
