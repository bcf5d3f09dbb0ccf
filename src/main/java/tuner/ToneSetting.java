/*
 * Immutable note number with an optional detune. The one-argument constructor leaves detune
 * unspecified and getDetune then throws, so callers check hasDetune first.
 */
package tuner;

public final class ToneSetting {

    private final int tone;
    private final double detune;
    private final boolean detuneSpecified;


    public ToneSetting(int tone, double detune) {
        this.tone = tone;
        this.detune = detune;
        detuneSpecified = true;
    }


    public ToneSetting(int tone) {
        this.tone = tone;
        detune = 0.0;
        detuneSpecified = false;
    }


    public final int getNote() {
        return tone;
    }


    public final double getDetune() {
        if (!detuneSpecified) {
            throw new IllegalArgumentException("Detune is not specified");
        }
        return detune;
    }


    public final boolean hasDetune() {
        return detuneSpecified;
    }
}
