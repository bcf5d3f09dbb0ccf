/*
 * Integer codes for the oscillator bank's waveforms, numbered 1 to 8 without gaps, so a loop can
 * run SINE to IIR.
 */
package app.oscillator;

/**
 * Waveforms of OscillatorBank.
 */
public final class OscillatorWaveform {
	public static final int SINE = 1;
	public static final int SAW = 2;
	public static final int TRIANGLE = 3;
	public static final int SQUARE = 4;
	public static final int UNISON2 = 5;
	public static final int UNISON7 = 6;
	public static final int UNISON14 = 7;
	public static final int IIR = 8;
}
