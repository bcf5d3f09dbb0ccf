package tuner;

/**
 * Wave shapes of the tone: sine or filtered sawtooth.
 */
public final class WaveShape {
    public static final int SINE = 1;
    public static final int FILTERED_SAWTOOTH = 2;
    private static final int[] VALUES = {SINE, FILTERED_SAWTOOTH};

    /**
     * Returns a copy on each call; changing it leaves VALUES as it is.
     */
    public static final int[] values() {
        return VALUES.clone();
    }
}
