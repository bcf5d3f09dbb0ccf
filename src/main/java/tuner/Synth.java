/*
 * Generates the tuner's tone one sample at a time for the audio output: an oscillator at the pitch
 * of tone plus detune, optionally low-pass filtered, then scaled by volume and a fade gain. fill
 * is called by the audio output while the setters are called from the controller, so state that
 * fill reads is changed under a shared lock. Muting does not cut the sound at once; it starts a
 * gain fade that fill advances on each sample.
 */
package tuner;

import app.audio.FilterType;
import app.audio.InterpolatingFilter;
import app.audio2.SampleProvider;
import app.oscillator.OscillatorBank;
import app.oscillator.OscillatorWaveform;

public final class Synth implements SampleProvider {

    private final Object lock;
    private float volume;
    private final OscillatorBank oscillator;
    private final InterpolatingFilter filter;
    private int shape;
    private int tone;
    private double detune;
    private boolean filtered;
    private boolean muted;
    /**
     * Positive while fading out, negative while fading in and zero when steady; gain is the
     * current fade factor between 0 and 1.
     */
    private int fadeSteps;
    private float gain;


    public Synth(float sampleRate) {
        lock = new Object();
        volume = 1.0F;
        tone = 0;
        fadeSteps = 0;
        gain = 1.0F;
        oscillator = new OscillatorBank(sampleRate, true, true, false, false, false,
                false, false, false);
        filter = new InterpolatingFilter(sampleRate, true);
        filter.setType(FilterType.LPF, 3520.0F, 0.2F, 0.0F);
        filter.setSecondStage(false);
        setShape(WaveShape.FILTERED_SAWTOOTH);
        setTone(69);
        setDetune(0.0);
        // Starts muted, so the first samples fade out until Controller.reset unmutes.
        setMuted(true);
    }


    @Override
    public final void fill(float floats[]) {
        float sample;
        synchronized (lock) {
            if (filtered) {
                sample = 2.0F * gain * filter.process(oscillator.nextSample()) * volume;
            } else {
                sample = 2.0F * gain * oscillator.nextSample() * volume;
            }
            // Fade the gain out (positive steps) or in (negative steps)
            if (fadeSteps != 0) {
                // A fade-out multiplies by 0.995 per sample and drops below 0.001 after about 1378
                // samples (about 31 ms at 44100 Hz), then holds at 0. A fade-in from 0.001 at
                // 1.005 per sample passes 1 after about 1385 samples, so 500000 is only an upper
                // limit.
                if (fadeSteps > 0) {
                    fadeSteps--;
                    gain *= 0.995F;
                    if (gain < 0.001F) {
                        fadeSteps = 0;
                        gain = 0.0F;
                    }
                } else if (fadeSteps < 0) {
                    fadeSteps++;
                    gain *= 1.005F;
                    if (gain > 1.0F) {
                        fadeSteps = 0;
                        gain = 1.0F;
                    }
                }
            }
        }
        // The one sample goes to the first two channels; a one-element buffer gets only the first.
        floats[0] = sample;
        if (floats.length != 1) {
            floats[1] = sample;
        }
    }


    public final void setVolume(float volume) {
        synchronized (lock) {
            this.volume = volume;
        }
    }


    public final float getVolume() {
        float volume;
        synchronized (lock) {
            volume = this.volume;
        }
        return volume;
    }


    public final void setShape(int shape) {
        this.shape = shape;
        synchronized (lock) {
            // Only the filtered sawtooth maps to case 1 and a saw wave; every other shape gets the
            // default sine.
            switch (ShapeSwitchMap.indices[shape - 1]) {
                default:
                    oscillator.setType(OscillatorWaveform.SINE);
                    break;
                case 1:
                    oscillator.setType(OscillatorWaveform.SAW);
                    break;
            }
        }
        // updateOscillator recomputes the filtered flag from the new shape.
        updateOscillator();
    }


    public final int getShape() {
        return this.shape;
    }


    public final void setTone(int tone) {
        this.tone = tone;
        updateOscillator();
    }


    public final int getTone() {
        return tone;
    }


    public final void setDetune(double detune) {
        this.detune = detune;
        updateOscillator();
    }


    public final double getDetune() {
        return detune;
    }


    /**
     * Repeating the current state does nothing. Muting starts at full gain and fades out, and
     * unmuting starts at 0.001 and fades in.
     */
    public final void setMuted(boolean mute) {
        if (muted != mute) {
            muted = mute;
            synchronized (lock) {
                fadeSteps = mute ? 500000 : -500000;
                gain = mute ? 1.0F : 0.001F;
            }
        }
    }


    public final boolean isMuted() {
        return muted;
    }


    /**
     * Tone 69 at detune 50 is semitone 69.5, about 452.9 Hz.
     */
    public final double getFrequency() {
        return semitoneToHz(tone + 0.01D * detune);
    }


    private void updateOscillator() {
        synchronized (lock) {
            double hz = semitoneToHz(tone + 0.01D * detune);
            filtered = (shape == WaveShape.FILTERED_SAWTOOTH);
            oscillator.setFrequency((float) hz);
            // The filter cutoff follows at eight times the pitch, so 440 Hz gives 3520 Hz, the
            // value the constructor sets first.
            filter.setFrequency((float) hz * 8F);
        }
    }


    /**
     * Tone 45 is 110 Hz and every 12 steps double it, so tone 69 gives 440 Hz.
     */
    private static double semitoneToHz(double semitone) {
        return 110D * Math.pow(2D, (semitone - 45D) / 12D);
    }
}
