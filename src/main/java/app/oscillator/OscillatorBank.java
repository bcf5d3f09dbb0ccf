/*
 * Holds at most one instance of each oscillator type, chosen by the constructor flags, and
 * forwards sample and frequency calls to the selected one. Every access goes through one lock, so
 * one thread can change the type, frequency, detune or decay while another thread pulls samples.
 * The last frequency set is kept, so a newly selected oscillator starts at that pitch.
 */
package app.oscillator;

/**
 * Bank of different oscillators: sine, sawtooth, triangular, square, unisono and IIR.
 */
public final class OscillatorBank {

	private final Object lock = new Object();
	/**
	 * Remembered so that setType can pass it to the oscillator it switches to.
	 */
	private float frequency = 0;

	private final SineOscillator sine;
	private final SawOscillator saw;
	private final TriangleOscillator triangle;
	private final SquareOscillator square;
	private final UnisonSaw2 unison2;
	private final UnisonSaw7 unison7;
	private final UnisonSaw14 unison14;
	private final IirSquare iir;

	private Oscillator current = null;

	private void setUnisonDetune(final float detune) {
		synchronized (lock) {
			if (unison2 != null) unison2.setDetune(detune);
			if (unison7 != null) unison7.setDetune(detune);
			if (unison14 != null) unison14.setDetune(detune);
		}
	}

	private void setDecay(final float decay) {
		synchronized (lock) {
			if (iir != null) iir.setDecay(decay);
		}
	}

	public final float nextSample() {
		synchronized (lock) {
			// With nothing selected, for example after choosing a type that was disabled at
			// construction, the bank outputs silence.
			return current != null ? current.nextSample() : 0;
		}
	}

	public final void setFrequency(float frequency) {
		synchronized (lock) {
			this.frequency = frequency;
			if (current != null) current.setFrequency(frequency);
		}
	}

	public final void setType(int type) {
		synchronized (lock) {
			// A type code that matches no case leaves the current selection as it is. A matching
			// case for a disabled oscillator selects null.
			switch (type) {
			case OscillatorWaveform.SINE:      current = sine;      break;
			case OscillatorWaveform.SAW:       current = saw;       break;
			case OscillatorWaveform.TRIANGLE:  current = triangle;  break;
			case OscillatorWaveform.SQUARE:    current = square;    break;
			case OscillatorWaveform.UNISON2:   current = unison2;   break;
			case OscillatorWaveform.UNISON7:   current = unison7;   break;
			case OscillatorWaveform.UNISON14:  current = unison14;  break;
			case OscillatorWaveform.IIR:       current = iir;       break;
			}
			if (current != null) current.setFrequency(frequency);
		}
	}

	public OscillatorBank(float sampleRate, boolean sine, boolean saw, boolean triangle, boolean square, boolean unison2, boolean unison7, boolean unison14, boolean iir) {
		this.sine = sine ? new SineOscillator(sampleRate) : null;
		this.saw = saw ? new SawOscillator(sampleRate) : null;
		this.triangle = triangle ? new TriangleOscillator(sampleRate) : null;
		this.square = square ? new SquareOscillator(sampleRate) : null;
		this.iir = iir ? new IirSquare(sampleRate) : null;
		this.unison2 = unison2 ? new UnisonSaw2(sampleRate) : null;
		this.unison7 = unison7 ? new UnisonSaw7(sampleRate) : null;
		this.unison14 = unison14 ? new UnisonSaw14(sampleRate) : null;
		// Defaults are applied once every field is assigned: detune 0.008 and decay 0.5, then
		// sine. If sine is disabled, the bank starts silent.
		setUnisonDetune(0.008f);
		setDecay(0.5f);
		setType(OscillatorWaveform.SINE);
	}

}
