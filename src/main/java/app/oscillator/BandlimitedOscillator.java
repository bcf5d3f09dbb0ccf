package app.oscillator;

import java.io.IOException;
import java.io.InputStream;

/**
 * Provides bandlimited wave form generation via multiple wave tables.
 */
public abstract class BandlimitedOscillator implements Oscillator {

	// one wave table per mipmap
	private final WaveTable[] tables;
	/**
	 * Maps a harmonic count from 0 to 800 to the table to play. Subclasses supply an array of 801
	 * entries.
	 */
	private final int[] mipMapIndex;

	// frequency
	private float frequency = 1000.0f;

	// output sample rate in Hz
	private final float sampleRate, inverseSampleRate;

	// phase and phase increment, used to determine the frequency
	private float phase = 0, phaseIncrement = 0, nextPhaseIncrement = 0;
	private boolean phaseWrapped = true;

	// a table switch requested while running is deferred until the phase wraps
	private boolean switchRequested = false;

	// create a wave table with the given length and harmonic count
	protected abstract WaveTable createTable(int length, int harmonics);

	// provide the file name by which a stored table can be identified, indexed by harmonic count
	protected abstract String tableName(int harmonics);

	// tell the using class where to get its wave table cache
	protected abstract WaveTable[] tables();

	// tell the using class where to get its mipmap index
	protected abstract int[] mipMapIndex();

	/**
	 * tableReady becomes true once a sample has been read from the current table and is cleared on
	 * every switch.
	 */
	private boolean running = false;
	private boolean tableReady = false;
	private WaveTable currentTable = null;
	private int tableIndex = 0;

	public BandlimitedOscillator(float sampleRate) {
		this.sampleRate = sampleRate;
		inverseSampleRate = 1 / sampleRate;

		// oscillators are cached as static fields of their respective subclasses.
		// if the first table is null, the tables need to be initialized
		tables = tables();
		mipMapIndex = mipMapIndex();
		// The cache is static per subclass, so only the first instance of each waveform builds the
		// tables.
		if (tables[0] != null) return;

		// 28 tables, starting at 16384 samples and 800 harmonics, each reducing both table length
		// and harmonic count by 20%; mipMapIndex[] maps each harmonic count to the smallest table
		// that still contains it. Tables are read from resource files if present, otherwise computed.

		final int firstLength = 16384;
		final int firstHarmonics = 800;

		// Defaults every count to table 0. The loop below lowers each count to the smallest table
		// that still holds that many harmonics.
		for (int i = 0; i <= firstHarmonics; i++)
			mipMapIndex[i] = 0;

		InputStream in;
		float length = firstLength, harmonics = firstHarmonics;

		for (int i = 0; i < 28; i++) {
			// For example, the second table has 13107 samples and 640 harmonics.
			final int tableLength = (int) length, tableHarmonics = (int) harmonics;
			try {
				// A missing resource, or a stored table with a different harmonic count, falls
				// back to computing the table.
				if ((in = BandlimitedOscillator.class.getResourceAsStream("/rksound/oscillator/" + tableName(tableHarmonics))) == null)
					throw new IOException();
				try {
					tables[i] = new StoredWaveTable(this, in);
				} finally {
					in.close();
				}
				if (tables[i].harmonics != tableHarmonics)
					throw new IOException();
			} catch (IOException e) {
				System.err.println("Cannot read resource file '" + tableName(tableHarmonics) + "'. Creating now...");
				tables[i] = createTable(tableLength, tableHarmonics);
			}

			for (int j = tableHarmonics; j >= 0; j--) mipMapIndex[j] = i;

			final int previous = (int) harmonics;
			// Small counts may truncate to the same integer. For example, 3.9 * 0.8 = 3.12 still
			// gives 3, so the count drops by one more.
			if ((int) (harmonics *= 0.8f) == previous) harmonics -= 1; // guarantees decreasing harmonics
			length *= 0.8f;
		}
	}


	// called by the synthesis engine
	@Override
	public final float nextSample() {
		if (running) {
			// Indices are taken from the phase before it advances, and any switch happens after
			// the read, so each sample uses one table.
			final float position = currentTable.length * phase;
			final int intPhase = (int) position;
			final float fracPhase = position - intPhase;
			// Wraps to index 0 so interpolation at the table end blends back into the first
			// sample.
			final int next = (intPhase + 1) >= currentTable.length ? 0 : intPhase + 1;
			phase += phaseIncrement;

			phaseWrapped = false;

			while (phase >= 1) {
				phase -= 1;
				phaseWrapped = true;
			}

			final float value = (1 - fracPhase) * currentTable.samples[intPhase] + fracPhase * currentTable.samples[next]; // linear interpolation

			// A deferred switch takes effect only at a cycle boundary, so the waveform never
			// changes mid-period.
			if (phaseWrapped && switchRequested) {
				switchRequested = false;
				switchTable();
			}

			tableReady = true;

			return value;
		} else {
			if (switchRequested) {
				switchRequested = false;
				switchTable();
			}

			return 0;
		}
	}


	// set up the transition from the current table to the next
	@Override
	public final void setFrequency(final float frequency) {
		// The early return applies only once a table is set, so the first call always initializes.
		if (this.frequency == frequency && currentTable != null) return; // no change, all set up - do nothing
		this.frequency = frequency;

		// Zero or negative frequency silences the oscillator. A switch is still queued or done, so
		// currentTable is never left null.
		if (frequency <= 0) {
			tableIndex = mipMapIndex[0];
			running = false;
			switchRequested = true;
			if (currentTable == null) { switchRequested = false; switchTable(); } // guarantees valid value
			return;
		}

		int mipMapCount;
		// Harmonics below 0.48 of the sample rate, capped at 800. For example, 48000 / 440 * 0.48
		// ≈ 52.
		if ((mipMapCount = (int) (sampleRate / frequency * 0.48f)) > 800) mipMapCount = 800;
		tableIndex = mipMapIndex[mipMapCount];
		nextPhaseIncrement = inverseSampleRate * frequency;
		switchRequested = true;
		// Switches at once if nothing is playing or no sample has used the current table.
		// Otherwise the switch waits for the phase wrap.
		if (currentTable == null || !running || !tableReady) { switchRequested = false; switchTable(); } // guarantees valid values
		running = true;
	}


	/**
	 * Table and increment change together, so a table never plays with the other's increment.
	 */
	private void switchTable() {
		currentTable = tables[tableIndex];
		phaseIncrement = nextPhaseIncrement;
		tableReady = false;
	}

}
