/*
 * Holds the current tuning and drives the Synth's tone, detune, shape, volume and mute state from
 * user actions. The built-in tunings are a universal one with every note from 0 to 134 and free
 * detuning, plus guitar and violin presets; five user slots start with a single tone until
 * loadTuning replaces them. setMode picks a tuning and snaps the synth to its nearest tone, and
 * nextTone, previousTone and the detune steps then move within that tuning. The current tone and
 * detune live in the Synth, not here, and settings round-trip through saveSettings and
 * loadSettings.
 */
package tuner;

import app.dialog.ConfigFile;
import java.io.IOException;
import java.util.Iterator;
import java.util.LinkedList;

public final class Controller {


    private final Synth synth;
    /**
     * Starts at 0. tuning stays null until setMode first switches to a different mode, and both
     * entry points do that through reset straight after construction.
     */
    private int mode;
    private Tuning tuning;
    private final Tuning universal;
    private final Tuning guitar;
    private final Tuning violin;
    /**
     * User slots 1 to 5 are replaced whole by loadTuning and count as available only with at least
     * two tones.
     */
    private Tuning user1;
    private Tuning user2;
    private Tuning user3;
    private Tuning user4;
    private Tuning user5;


    public Controller(Synth synth) {
        this.synth = synth;

        // Universal tones carry no detune, so moving between them keeps the synth's current
        // detune.
        java.util.List tones = new LinkedList();
        for (int i = 0; i <= 134; i++) {
            tones.add(new ToneSetting(i));
        }
        universal = new Tuning("Universal", tones, true);

        tones = new LinkedList();
        tones.add(new ToneSetting(40, 0.0));
        tones.add(new ToneSetting(45, 0.0));
        tones.add(new ToneSetting(50, 0.0));
        tones.add(new ToneSetting(55, 0.0));
        tones.add(new ToneSetting(59, 0.0));
        tones.add(new ToneSetting(64, 0.0));
        guitar = new Tuning("Guitar", tones, false);

        // Violin notes 55, 62, 69 and 76 carry small fixed detunes in hundredths of a semitone,
        // since Synth adds 0.01 times detune to the note number.
        tones = new LinkedList();
        tones.add(new ToneSetting(55, -3.910001731266277));
        tones.add(new ToneSetting(62, -1.9550008653894224));
        tones.add(new ToneSetting(69, 0.0));
        tones.add(new ToneSetting(76, 1.9550008653880013));
        violin = new Tuning("Violin", tones, false);

        // All five slots share this one-tone list, so until loadTuning replaces a slot, selecting
        // it falls back to universal and hasTuning reports false.
        tones = new LinkedList();
        tones.add(new ToneSetting(69, 0.0));
        user1 = new Tuning("User1", tones, false);
        user2 = new Tuning("User2", tones, false);
        user3 = new Tuning("User3", tones, false);
        user4 = new Tuning("User4", tones, false);
        user5 = new Tuning("User5", tones, false);
    }


    public final void setShape(int shape) {
        synth.setShape(shape);
    }


    public final int getShape() {
        return synth.getShape();
    }


    public final void setVolume(float volume) {
        synth.setVolume(volume);
    }


    public final float getVolume() {
        return synth.getVolume();
    }


    /**
     * Does nothing when the mode is unchanged. The lookup table maps a mode to a case, and
     * unmapped modes get 0, which takes the default universal tuning.
     */
    public final void setMode(int mode) {
        if (this.mode != mode) {
            this.mode = mode;
            switch (TuningSwitchMap.indices[mode - 1]) {
                default:
                    tuning = universal;
                    break;
                case 1:
                    tuning = guitar;
                    break;
                case 2:
                    tuning = violin;
                    break;
                case 3:
                    tuning = user1;
                    break;
                case 4:
                    tuning = user2;
                    break;
                case 5:
                    tuning = user3;
                    break;
                case 6:
                    tuning = user4;
                    break;
                case 7:
                    tuning = user5;
                    break;
            }

            // A tuning with fewer than two tones falls back to the universal one
            if (tuning.getToneCount() < 2) {
                this.mode = TuningMode.UNIVERSAL;
                tuning = universal;
            }

            // nearestTone compares note numbers only: tone 62 in the guitar tuning goes to 64
            // (distance 2). A preset tone also brings its detune; otherwise the current detune is
            // rounded to whole hundredths, so 12.4 becomes 12.
            ToneSetting toneSetting = tuning.nearestTone(new ToneSetting(synth.getTone(),
                    synth.getDetune()));
            synth.setTone(toneSetting.getNote());
            if (toneSetting.hasDetune()) {
                synth.setDetune(toneSetting.getDetune());
                return;
            }
            synth.setDetune(roundToLong(synth.getDetune()));
        }
    }


    public final int getMode() {
        return mode;
    }


    public final boolean isDetuningEnabled() {
        return tuning.isDetuningEnabled();
    }


    /**
     * Steps to the following list entry. At the last tone, or for a note not in the list, nextTone
     * returns the input and nothing changes; universal entries have no detune, so detune is kept.
     */
    public final void nextTone() {
        ToneSetting toneSetting = tuning.nextTone(new ToneSetting(synth.getTone(),
                synth.getDetune()));
        synth.setTone(toneSetting.getNote());
        if (toneSetting.hasDetune()) {
            synth.setDetune(toneSetting.getDetune());
        }
    }


    /**
     * Mirror of nextTone, using the previous list entry.
     */
    public final void previousTone() {
        ToneSetting toneSetting = tuning.previousTone(new ToneSetting(synth.getTone(),
                synth.getDetune()));
        synth.setTone(toneSetting.getNote());
        if (toneSetting.hasDetune()) {
            synth.setDetune(toneSetting.getDetune());
        }
    }


    /**
     * Both has-queries report false when the current note is absent from the tuning.
     */
    public final boolean hasNextTone() {
        return tuning.hasNextTone(new ToneSetting(synth.getTone(), synth.getDetune()));
    }


    public final boolean hasPreviousTone() {
        return tuning.hasPreviousTone(new ToneSetting(synth.getTone(), synth.getDetune()));
    }


    /**
     * Steps up by one hundredth of a semitone from the rounded detune, and only in tunings that
     * allow detuning.
     */
    public final void increaseDetune() {
        if (tuning.isDetuningEnabled()) {
            int i = (int) roundToLong(synth.getDetune()) + 1;
            // Tone 69 at detune 50 gives i = 51, so the synth moves to tone 70 at -49, one step
            // above 69.5. Without a next tone, detune is left as it was.
            if (i > 50) {
                // Past half a semitone: move on to the next tone if there is one
                ToneSetting toneSetting = tuning.nextTone(new ToneSetting(synth
                        .getTone(), i));
                if (toneSetting.getNote() != synth.getTone()) {
                    i -= 100;
                    synth.setTone(toneSetting.getNote());
                    synth.setDetune(i);
                }
            } else {
                synth.setDetune(i);
            }
        }
    }


    public final void decreaseDetune() {
        if (tuning.isDetuningEnabled()) {
            int i = (int) roundToLong(synth.getDetune()) - 1;
            // The lower bound is inclusive, so stepping keeps detune within -49 to 50 while a
            // neighbour exists: tone 70 at -49 gives i = -50 and becomes tone 69 at 50, one step
            // lower.
            if (i <= -50) {
                // Past half a semitone: move on to the previous tone if there is one
                ToneSetting toneSetting = tuning.previousTone(new ToneSetting(synth
                        .getTone(), i));
                if (toneSetting.getNote() != synth.getTone()) {
                    i += 100;
                    synth.setTone(toneSetting.getNote());
                    synth.setDetune(i);
                }
            } else {
                synth.setDetune(i);
            }
        }
    }


    /**
     * Zeroes detune only when the tuning allows detuning; the tone is kept.
     */
    public final void resetDetune() {
        if (tuning.isDetuningEnabled()) {
            synth.setDetune(0.0);
        }
    }


    public final int getTone() {
        return synth.getTone();
    }


    public final double getDetune() {
        return synth.getDetune();
    }


    public final double getFrequency() {
        return synth.getFrequency();
    }


    public final void setMuted(boolean flag) {
        synth.setMuted(flag);
    }


    public final boolean isMuted() {
        return synth.isMuted();
    }


    /**
     * Each Tone value is a note and a detune split at the first space, so "40 -3.5" gives note 40
     * and detune -3.5. A value without a space, a part that won't parse, or no Tone values at all
     * throws IOException before any slot changes. A slot number outside 1 to 5 parses the file but
     * stores nothing.
     */
    public final void loadTuning(String fileName, int no) throws IOException {
        ConfigFile configFile = new ConfigFile(fileName);
        java.util.List tones = new LinkedList();
        for (Iterator iterator = configFile.getValues("Tone").iterator(); iterator
                .hasNext();) {
            String s = (String) iterator.next();
            int index;
            // A leading space puts the split at 0, leaving an empty note that fails to parse.
            if ((index = s.indexOf(' ')) < 0) {
                throw new IOException("Invalid parameter line: " + s);
            }

            int tone;
            try {
                tone = Integer.parseInt(trimSpaces(s.substring(0, index)));
            } catch (NumberFormatException exception) {
                throw new IOException("Invalid tone number: " + s.substring(0, index));
            }

            double detune;
            try {
                detune = Double.parseDouble(trimSpaces(s.substring(index + 1)));
            } catch (NumberFormatException exception) {
                throw new IOException("Invalid detune number: " + s.substring(index + 1));
            }

            tones.add(new ToneSetting(tone, detune));
        }

        if (tones.isEmpty()) {
            throw new IOException("No tones specified");
        }

        // Name and EnableDetuning are read from the same file as the tones.
        Tuning tuning = new Tuning(configFile.getString("Name"), tones,
                configFile.getBoolean("EnableDetuning"));

        switch (no) {
            default:
                break;

            case 1:
                user1 = tuning;
                break;

            case 2:
                user2 = tuning;
                break;

            case 3:
                user3 = tuning;
                break;

            case 4:
                user4 = tuning;
                break;

            case 5:
                user5 = tuning;
                break;
            }
    }


    /**
     * A slot counts as loaded only with more than one tone, the same limit below which setMode
     * falls back to universal. Numbers outside 1 to 5 throw.
     */
    public final boolean hasTuning(int i) {
        switch (i) {
            default:
                throw new IllegalArgumentException();

            case 1:
                if (user1.getToneCount() > 1) {
                    return true;
                }
                break;

            case 2:
                if (user2.getToneCount() > 1) {
                    return true;
                }
                break;

            case 3:
                if (user3.getToneCount() > 1) {
                    return true;
                }
                break;

            case 4:
                if (user4.getToneCount() > 1) {
                    return true;
                }
                break;

            case 5:
                if (user5.getToneCount() > 1) {
                    return true;
                }
                break;
        }
        return false;
    }


    public final String getTuningName(int i) {
        switch (i) {
            default:
                throw new IllegalArgumentException();

            case 1:
                return user1.getName();

            case 2:
                return user2.getName();

            case 3:
                return user3.getName();

            case 4:
                return user4.getName();

            case 5:
                return user5.getName();
        }
    }


    /**
     * Defaults are volume 0.1, tone 69 (440 Hz through Synth's formula), no detune, unmuted,
     * filtered sawtooth and universal mode. The tone is set before setMode, so the snap lands on
     * 69 itself.
     */
    public final void reset() {
        synth.setVolume(0.1F);
        synth.setTone(69);
        synth.setDetune(0.0);
        synth.setMuted(false);
        setShape(WaveShape.FILTERED_SAWTOOTH);
        setMode(TuningMode.UNIVERSAL);
    }


    /**
     * Mute is stored as 1 or 0, and Shape and Mode as their value minus one; loadSettings uses the
     * stored numbers as indexes into values().
     */
    public final void saveSettings(String fileName) throws IOException {
        ConfigFile configFile = new ConfigFile();
        configFile.addEntry("Volume", synth.getVolume() + "");
        configFile.addEntry("Tone", synth.getTone() + "");
        configFile.addEntry("Detune", synth.getDetune() + "");
        configFile.addEntry("Mute", synth.isMuted() ? "1" : "0");
        configFile.addEntry("Shape", (synth.getShape() - 1) + "");
        configFile.addEntry("Mode", (mode - 1) + "");
        configFile.save(fileName, null, false);
    }


    /**
     * Tone and detune are applied first so that setMode can snap them to the chosen tuning, and
     * the snap happens only when the loaded mode differs from the current one. A user mode sticks
     * only if that slot is already loaded, so Core loads the user tunings before calling this.
     */
    public final void loadSettings(String fileName) throws IOException {
        ConfigFile configFile = new ConfigFile(fileName);
        synth.setVolume(configFile.getFloat("Volume"));
        synth.setTone(configFile.getInt("Tone"));
        synth.setDetune(configFile.getDouble("Detune"));
        synth.setMuted(configFile.getBoolean("Mute"));
        setShape(WaveShape.values()[configFile.getInt("Shape")]);
        setMode(TuningMode.values()[configFile.getInt("Mode")]);
    }


    /**
     * Rounds half away from zero: 2.5 gives 3, -2.5 gives -3, and -0.4 becomes -0.9, which
     * truncates to 0.
     */
    private static long roundToLong(double value) {
        value = value < 0 ? value - 0.5D : value + 0.5D;
        return (long) value;
    }


    /**
     * Strips trailing spaces, then leading ones, so "  7 " becomes "7" and an all-space string
     * becomes empty. Only the space character is removed.
     */
    private static String trimSpaces(String text) {
        int i;
        for (i = text.length(); i > 0 && text.charAt(i - 1) == ' '; i--) {
            ;
        }

        text = text.substring(0, i);

        i = 0;
        do {
            if (i >= text.length() - 1 || text.charAt(i) != ' ') {
                break;
            }
            i++;
        } while (true);
        text = text.substring(i);

        return text;
    }
}
