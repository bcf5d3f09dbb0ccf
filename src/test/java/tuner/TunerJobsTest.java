/*
 * Drives the tuner through TunerPanel as a user would: synthetic clicks on its private buttons and
 * labels, and key presses passed to handleKey. It then checks the labels, the Controller state,
 * and what the Synth actually plays, measured with Signals. Each test gets a fresh Synth and
 * Controller. start() resets the controller and builds and refreshes a new panel; it is called
 * again after tunings are loaded so the panel shows them. Private components are found by field
 * name through reflection, so renaming such a field breaks these tests.
 */
package tuner;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.widget.ToggleButton;
import java.awt.Component;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import javax.swing.JLabel;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The tuner's jobs, driven through the panel as tuner.Core joins it.
 */
class TunerJobsTest {

    @TempDir
    Path dir;

    final Synth synth = new Synth(44100);
    final Controller controller = new Controller(synth);
    /**
     * Field initializers run in order, so controller exists before start() uses it.
     */
    TunerPanel panel = start();

    private TunerPanel start() {
        controller.reset();
        TunerPanel tunerPanel = new TunerPanel(controller);
        tunerPanel.refresh();
        return tunerPanel;
    }

    /**
     * getDeclaredField looks only at the owner's own class, not its superclasses. A failure
     * becomes an AssertionError so the test fails.
     */
    private static Object part(Object owner, String name) {
        try {
            Field field = owner.getClass().getDeclaredField(name);
            field.setAccessible(true);
            return field.get(owner);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private String text(String label) {
        return ((JLabel) part(panel, label)).getText();
    }

    private ToggleButton button(String name) {
        return (ToggleButton) part(panel, name);
    }

    private static void click(Component component) {
        // Sized to its preferred size so the point (1, 1) used by both events lies inside it.
        component.setSize(component.getPreferredSize());
        component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_PRESSED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
        component.dispatchEvent(new MouseEvent(component, MouseEvent.MOUSE_RELEASED, 0, 0, 1, 1, 1, false, MouseEvent.BUTTON1));
    }

    private void key(int code, int times) {
        for (int i = 0; i < times; i++) {
            // Calls handleKey directly, so the panel needs no focus or window.
            panel.handleKey(new KeyEvent(panel, KeyEvent.KEY_PRESSED, 0, 0, code, KeyEvent.CHAR_UNDEFINED));
        }
    }

    private String note() {
        // Joins note name, accidental and octave, then the MIDI text after a space, as in "A4
        // MIDI: 69".
        return text("noteLabel") + text("sharpLabel") + text("octaveLabel") + " " + text("midiLabel");
    }

    private Path file(String name, String content) throws IOException {
        return Files.writeString(dir.resolve(name), content);
    }

    @Test
    void startShowsA4AndPlaysIt() {
        assertEquals("A4 MIDI: 69", note());
        assertEquals("440", text("frequencyLabel"));
        assertEquals("0", text("detuneValueLabel"));
        assertEquals("45%", ((JLabel) part(panel.volumeSlider, "valueLabel")).getText());
        assertTrue(button("universalButton").isPressed());
        assertTrue(panel.sawButton.isPressed());
        assertFalse(panel.sineButton.isPressed());
        float[] second = Signals.play(synth, 88200);
        // The first second is dropped. In the next second, the 440 Hz amplitude must be over ten
        // times that at 430 and 450 Hz, so the tone is exactly A4.
        second = Arrays.copyOfRange(second, 44100, 88200);
        assertTrue(Signals.level(second, 440) > 10 * Signals.level(second, 430));
        assertTrue(Signals.level(second, 440) > 10 * Signals.level(second, 450));
    }

    @Test
    void toneButtonsAndKeysStepToTheEndsOfTheTuning() {
        click(button("toneUpButton"));
        assertEquals("Bb4 MIDI: 70", note());
        // 440 × 2^(1/12) ≈ 466.16 Hz for MIDI 70.
        assertEquals(466.16, controller.getFrequency(), 0.01);
        // In universal mode every semitone is one step: two steps left from 70 give 68, shown with
        // a sharp.
        key(KeyEvent.VK_LEFT, 2);
        assertEquals("G#4 MIDI: 68", note());
        click(button("toneDownButton"));
        assertEquals(67, synth.getTone());
        key(KeyEvent.VK_RIGHT, 1);
        assertEquals(68, synth.getTone());

        click(button("guitarButton"));
        // Switching to guitar snaps 68 to the nearest guitar tone, 64. Since 64 is the top tone,
        // toneUp is disabled.
        assertEquals("E4 MIDI: 64", note());
        assertFalse(button("toneUpButton").isEnabled());
        // Steps follow the tuning's tones, not semitones: four steps from 64 reach 45. Of two
        // more, one reaches 40, the lowest tone; the other changes nothing, and toneDown is
        // disabled.
        key(KeyEvent.VK_LEFT, 4);
        assertEquals("A2 MIDI: 45", note());
        assertTrue(button("toneDownButton").isEnabled());
        key(KeyEvent.VK_LEFT, 2);
        assertEquals(40, synth.getTone());
        assertFalse(button("toneDownButton").isEnabled());
        assertTrue(button("toneUpButton").isEnabled());
    }

    @Test
    void detuneStepsCrossesHalfToneAndResets() {
        // Each up key adds 1 to the detune, and Home sets it back to 0.
        key(KeyEvent.VK_UP, 3);
        assertEquals("+3", text("detuneValueLabel"));
        key(KeyEvent.VK_HOME, 1);
        assertEquals(0.0, synth.getDetune());
        // At 51 steps up, the detune passes +50. The tone moves to 70 and the detune becomes -49,
        // so tone plus detune/100 stays 69.51.
        key(KeyEvent.VK_UP, 51);
        assertEquals(70, synth.getTone());
        assertEquals("-49", text("detuneValueLabel"));
        // One step down from 70 and -49 gives -50, which is stored as the tone below, 69, with
        // +50.
        key(KeyEvent.VK_DOWN, 1);
        assertEquals(69, synth.getTone());
        assertEquals(50.0, synth.getDetune());
        click(button("detuneDownButton"));
        assertEquals(49.0, synth.getDetune());
        // Clicking the detune value label resets the detune to 0.
        click((Component) part(panel, "detuneValueLabel"));
        assertEquals("0", text("detuneValueLabel"));
        click(button("detuneUpButton"));
        assertEquals(1.0, synth.getDetune());

        // The guitar tuning disables both detune buttons and ignores the up key, but Home still
        // sets the detune to 0. The tone snaps to 64.
        click(button("guitarButton"));
        assertFalse(button("detuneUpButton").isEnabled());
        assertFalse(button("detuneDownButton").isEnabled());
        key(KeyEvent.VK_UP, 1);
        key(KeyEvent.VK_HOME, 1);
        assertEquals(0.0, synth.getDetune());
        assertEquals(64, synth.getTone());
    }

    @Test
    void modeButtonsSnapToTheNearestTone() {
        click(button("guitarButton"));
        assertEquals(TuningMode.GUITAR, controller.getMode());
        assertEquals("E4 MIDI: 64", note());
        assertTrue(button("guitarButton").isPressed());
        assertFalse(button("universalButton").isPressed());
        click(button("violinButton"));
        // From 64, the nearest violin tone is 62, whose setting carries detune -1.955; the label
        // shows it to one decimal.
        assertEquals(62, synth.getTone());
        assertEquals(-1.955, synth.getDetune(), 0.001);
        assertEquals("-2.0", text("detuneValueLabel"));
        click(button("universalButton"));
        assertEquals(TuningMode.UNIVERSAL, controller.getMode());
        // Returning to universal keeps the tone and rounds the detune to the whole value -2.0.
        assertEquals(-2.0, synth.getDetune());
    }

    @Test
    void shapeButtonsSwitchWhatSynthPlays() {
        click(panel.sineButton);
        assertTrue(panel.sineButton.isPressed());
        assertFalse(panel.sawButton.isPressed());
        assertEquals(WaveShape.SINE, controller.getShape());
        float[] sine = Signals.play(synth, 44100);
        // 880 Hz is the second harmonic of 440. The sine must have almost none of it, while the
        // filtered sawtooth keeps over a fifth.
        assertTrue(Signals.level(sine, 880) < 0.01 * Signals.level(sine, 440));
        click(panel.sawButton);
        assertEquals(WaveShape.FILTERED_SAWTOOTH, controller.getShape());
        assertFalse(panel.sineButton.isPressed());
        float[] saw = Signals.play(synth, 44100);
        assertTrue(Signals.level(saw, 880) > 0.2 * Signals.level(saw, 440));
    }

    @Test
    void volumeKnobSetsSynthVolumeAndLoudness() {
        click(panel.sineButton);
        // One second is played and dropped before the quiet level is measured.
        Signals.play(synth, 44100);
        double quiet = Signals.level(Signals.play(synth, 44100), 440);
        panel.volumeSlider.setValue(100);
        assertEquals(1.0, synth.getVolume(), 0.001);
        double loud = Signals.level(Signals.play(synth, 44100), 440);
        // The panel starts at 45% and 100 gives volume 1.0. The amplitude must grow about tenfold
        // (±0.5), which places the start volume near 0.1.
        assertEquals(10, loud / quiet, 0.5);
    }

    @Test
    void spaceMutesWithAFadeAndUnmutes() {
        double playing = Signals.level(Signals.play(synth, 44100), 440);
        key(KeyEvent.VK_SPACE, 1);
        assertTrue(synth.isMuted());
        assertTrue(button("muteButton").isPressed());
        float[] muted = Signals.play(synth, 44100);
        // Sample 100 after muting is still non-zero, so muting fades out. From 0.1 s (sample 4410)
        // on, no 440 Hz is left at all.
        assertTrue(muted[100] != 0);
        assertEquals(0, Signals.level(Arrays.copyOfRange(muted, 4410, 44100), 440));
        click(button("muteButton"));
        assertFalse(synth.isMuted());
        // After unmuting, the level must come back to within 10% of the level before muting.
        assertEquals(playing, Signals.level(Signals.play(synth, 44100), 440), playing / 10);
    }

    @Test
    void userTuningsNameAndEnableTheirButtons() throws IOException {
        // A tuning file holds a Name, an EnableDetuning flag of 0 or 1, and one Tone line per tone
        // with a note number and a detune.
        Path tuning = file("User.cfg", "Name=Ukulele\nEnableDetuning=0\nTone=67 0\nTone=60 0\nTone=64 0\nTone=69 0\n");
        for (int no = 1; no <= 4; no++) {
            controller.loadTuning(tuning.toString(), no);
        }
        // Rebuilt after loading so the buttons pick up the tunings.
        panel = start();
        // Slot 5 was never loaded, so its button is disabled and keeps the label User5.
        assertFalse(button("user5Button").isEnabled());
        assertEquals("User5", ((JLabel) part(button("user5Button"), "label")).getText());
        for (int no = 1; no <= 4; no++) {
            ToggleButton user = button("user" + no + "Button");
            assertTrue(user.isEnabled());
            assertEquals("Ukulele", ((JLabel) part(user, "label")).getText());
            // Going through universal first makes each user click a switch from another mode.
            click(button("universalButton"));
            click(user);
            // values() lists the modes in order, so index 2 + no gives USER1 to USER4 for no = 1
            // to 4.
            assertEquals(TuningMode.values()[2 + no], controller.getMode());
            assertTrue(user.isPressed());
        }
        // 69 is in the tuning, so switching from universal's 69 stays there.
        assertEquals(69, synth.getTone());
        click(button("toneDownButton"));
        // Down from 69 gives 64: tones follow the order of the Tone lines (67, 60, 64, 69), not
        // pitch.
        assertEquals(64, synth.getTone());
        // EnableDetuning=0 disables detuning in this tuning.
        assertFalse(button("detuneUpButton").isEnabled());

        controller.loadTuning(file("Two.cfg", "Name=Two\nEnableDetuning=1\nTone=50 0\nTone=52 10\n").toString(), 5);
        panel = start();
        click(button("user5Button"));
        assertEquals(TuningMode.USER5, controller.getMode());
        // From the reset tone, the nearest of 50 and 52 is 52, and its detune of 10 comes with it.
        assertEquals(52, synth.getTone());
        assertEquals(10.0, synth.getDetune());
    }

    @Test
    void badUserTuningsAreReported() throws IOException {
        // Each message names the faulty part: a Tone line without two fields, a non-numeric tone
        // or detune, no tones at all, and a missing Name.
        String[][] cases = {
            {"Name=A\nEnableDetuning=0\nTone=67\n", "Invalid parameter line: 67"},
            {"Name=A\nEnableDetuning=0\nTone=x 0\n", "Invalid tone number: x"},
            {"Name=A\nEnableDetuning=0\nTone=67 y\n", "Invalid detune number: y"},
            {"Name=A\nEnableDetuning=0\n", "No tones specified"},
            {"EnableDetuning=0\nTone=60 0\nTone=62 0\n", "Parameter 'Name' not found"},
        };
        for (String[] bad : cases) {
            Path tuning = file("Bad.cfg", bad[0]);
            IOException error = assertThrows(IOException.class, () -> controller.loadTuning(tuning.toString(), 1));
            assertEquals(bad[1], error.getMessage());
        }
        // None of the failed loads leaves a tuning in slot 1.
        assertFalse(controller.hasTuning(1));
    }

    @Test
    void settingsAreSavedAndRestored() throws IOException {
        click(button("violinButton"));
        // In violin mode, one step right from A4 reaches 76 with detune +1.955. The saved settings
        // must give these back.
        key(KeyEvent.VK_RIGHT, 1);
        click(panel.sineButton);
        key(KeyEvent.VK_SPACE, 1);
        panel.volumeSlider.setValue(80);
        float volume = synth.getVolume();
        String settings = dir.resolve("Tuner.cfg").toString();
        controller.saveSettings(settings);

        Synth restored = new Synth(44100);
        Controller next = new Controller(restored);
        // The new controller is reset before loading, as start() does for the panel.
        next.reset();
        next.loadSettings(settings);
        assertEquals(volume, restored.getVolume());
        assertEquals(76, restored.getTone());
        assertEquals(1.955, restored.getDetune(), 0.001);
        assertTrue(restored.isMuted());
        assertEquals(WaveShape.SINE, restored.getShape());
        assertEquals(TuningMode.VIOLIN, next.getMode());
    }
}
