package tuner;

// Maps wave shape values to the cases used when switching shapes
final class ShapeSwitchMap {

    static final int indices[];

    static {
        // Indexed by shape minus one. Entries left at 0 select the sine default in Synth.setShape.
        indices = new int[WaveShape.values().length];
        try {
            indices[WaveShape.FILTERED_SAWTOOTH - 1] = 1;
        } catch (NoSuchFieldError ignored) {
        }
    }
}
