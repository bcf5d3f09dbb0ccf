/*
 * Fills, at class load, a table from each tuning mode value minus one to the case number
 * Controller.setMode switches on. Entries left at 0 select the universal tuning.
 */
package tuner;

// Maps tuning mode values to the cases used when switching modes
final class TuningSwitchMap {

    static final int indices[];

    static {
        indices = new int[TuningMode.values().length];
        // Each entry is set in its own try, so a missing constant leaves only its own entry at 0.
        try {
            indices[TuningMode.GUITAR - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[TuningMode.VIOLIN - 1] = 2;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[TuningMode.USER1 - 1] = 3;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[TuningMode.USER2 - 1] = 4;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[TuningMode.USER3 - 1] = 5;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[TuningMode.USER4 - 1] = 6;
        } catch (NoSuchFieldError ignored) {
        }
        try {
            indices[TuningMode.USER5 - 1] = 7;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
