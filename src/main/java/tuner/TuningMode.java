package tuner;

/**
 * Tuning modes: the universal, guitar and violin tunings and five user tunings.
 */
public final class TuningMode {
    public static final int UNIVERSAL = 1;
    public static final int GUITAR = 2;
    public static final int VIOLIN = 3;
    public static final int USER1 = 4;
    public static final int USER2 = 5;
    public static final int USER3 = 6;
    public static final int USER4 = 7;
    public static final int USER5 = 8;
    /**
     * Kept in code order, so values()[2 + n] is USERn for n from 1 to 5.
     */
    private static final int[] VALUES = {UNIVERSAL, GUITAR, VIOLIN, USER1, USER2, USER3, USER4, USER5};

    /**
     * Returns a copy on each call; changing it leaves VALUES as it is.
     */
    public static final int[] values() {
        return VALUES.clone();
    }
}
