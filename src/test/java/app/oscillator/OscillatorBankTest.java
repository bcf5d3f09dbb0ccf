/*
 * Builds a bank with every flag set and checks that each waveform code from SINE to IIR plays a
 * 1000 Hz tone. It measures 2205 samples, 50 ms at 44.1 kHz, per waveform, and needs an amplitude
 * above 1000.
 */
package app.oscillator;

import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;
import tuner.Signals;

class OscillatorBankTest {

    @Test
    void everyWaveformItIsAskedToHoldPlaysTheTone() {
        OscillatorBank bank = new OscillatorBank(44100, true, true, true, true, true, true, true, true);
        bank.setFrequency(1000);
        for (int type = OscillatorWaveform.SINE; type <= OscillatorWaveform.IIR; type++) {
            bank.setType(type);
            float[] samples = new float[2205];
            for (int i = 0; i < samples.length; i++) {
                samples[i] = bank.nextSample();
            }
            assertTrue(Signals.level(samples, 1000) > 1000, "waveform " + type);
        }
    }
}
