/*
 * Shows the tuner state held by a Controller and turns user input into calls on that Controller.
 * The constructor builds the widget tree, then sets the five user-tuning buttons' enabled state
 * and captions from the model. refresh copies every displayed value from the model into the
 * widgets: selected shape and mode, note name, octave, MIDI number, frequency text, detune text,
 * and which arrow buttons are enabled. Button, knob, label and key handlers call a model mutator,
 * usually followed by refresh. Each handler first checks that updateDepth is zero, so widget
 * changes made inside refresh never write back to the model. The four arrow buttons repeat their
 * action while held, using a shared java.util.Timer and the single repeatTask slot.
 */
package tuner;

import java.awt.Color;
import java.awt.Cursor;
import java.awt.Desktop;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.net.URI;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;

import ui.panel.TitledPanel;
import app.widget.ToggleButton;
import ui.knob.Knob;

public final class TunerPanel extends JPanel {
    
    /**
     * Nonzero only while refresh is running. Every handler that changes the model returns early
     * unless this is zero. If setting a widget value inside refresh fires that widget's listener,
     * the echo is dropped instead of being written back to the model. Because refresh increments
     * and decrements it, it returns to zero once refresh completes.
     */
    int updateDepth = 0;
    /**
     * The only source of displayed state. The panel reads from it in refresh and writes to it in
     * the handlers, and keeps no copy apart from what the widgets themselves show.
     */
    final Controller model;
    
    /**
     * initComponents must run before the user buttons are touched, because it creates them and
     * gives them the placeholder captions "User 1" to "User 5".
     */
    public TunerPanel(final Controller controller) {
        super();
        this.model = controller;
        initComponents();
        
        // Enabled state for user slots 1 to 5 is set only here. refresh updates which of these
        // buttons is pressed but never their enabled state.
        user1Button.setEnabled(model.hasTuning(1));
        user2Button.setEnabled(model.hasTuning(2));
        user3Button.setEnabled(model.hasTuning(3));
        user4Button.setEnabled(model.hasTuning(4));
        user5Button.setEnabled(model.hasTuning(5));
        
        // Replaces the placeholder captions from initComponents with the names the model reports
        // for each slot.
        user1Button.setText(model.getTuningName(1));
        user2Button.setText(model.getTuningName(2));
        user3Button.setText(model.getTuningName(3));
        user4Button.setText(model.getTuningName(4));
        user5Button.setText(model.getTuningName(5));
    }
    
    /**
     * One timer serves all four arrow buttons. Its scheduled tasks run on the timer's own
     * background thread, not on the Swing event thread.
     */
    final Timer timer = new Timer();
    /**
     * The repeat task for the arrow button currently held down, or null when none is held. Each
     * press handler stores its new task here and each release handler cancels whatever is stored.
     */
    TimerTask repeatTask = null;
    
    /**
     * Pushes the whole model state into the widgets in a fixed sequence. The updateDepth increment
     * at the start and decrement at the end bracket every widget change in between.
     */
    public final void refresh(){
        updateDepth++;
        
        // If the knob reports this programmatic change to its listener, volumeSliderStateChanged
        // sees updateDepth greater than zero and does not call setVolume back.
        volumeSlider.setValue(model.getVolume());
        muteButton.setPressed(model.isMuted());
        // Each shape button is pressed only when its shape is the current one, so a shape other
        // than these two leaves both unpressed.
        sineButton.setPressed(model.getShape() == WaveShape.SINE);
        sawButton.setPressed(model.getShape() == WaveShape.FILTERED_SAWTOOTH);
        // Each of the eight mode buttons is pressed only when its mode equals the current mode.
        // Selecting a new mode therefore also releases the previously pressed button.
        universalButton.setPressed(model.getMode() == TuningMode.UNIVERSAL);
        guitarButton.setPressed(model.getMode() == TuningMode.GUITAR);
        violinButton.setPressed(model.getMode() == TuningMode.VIOLIN);
        user1Button.setPressed(model.getMode() == TuningMode.USER1);
        user2Button.setPressed(model.getMode() == TuningMode.USER2);
        user3Button.setPressed(model.getMode() == TuningMode.USER3);
        user4Button.setPressed(model.getMode() == TuningMode.USER4);
        user5Button.setPressed(model.getMode() == TuningMode.USER5);

        // tone and octave
        final int tone = model.getTone();
        // Uses MIDI numbering, where the octave is tone / 12 minus one with integer division. For
        // example, tone 60 gives 60 / 12 - 1 = 4 and pitch class 0, shown as C4; tone 69 gives
        // octave 4 and pitch class 9, shown as A4.
        final int octave = (tone / 12) - 1;
        // Maps the twelve pitch classes to a letter plus an accidental. Classes 1, 6 and 8 are
        // written with "#", classes 3 and 10 with "b", and the rest with an empty accidental. For
        // a negative tone, % yields a negative remainder, no case matches, and both labels keep
        // their previous text.
        switch (tone % 12) {
            case 0:
                noteLabel.setText("C");
                sharpLabel.setText("");
                break;
            case 1:
                noteLabel.setText("C");
                sharpLabel.setText("#");
                break;
            case 2:
                noteLabel.setText("D");
                sharpLabel.setText("");
                break;
            case 3:
                noteLabel.setText("E");
                sharpLabel.setText("b");
                break;
            case 4:
                noteLabel.setText("E");
                sharpLabel.setText("");
                break;
            case 5:
                noteLabel.setText("F");
                sharpLabel.setText("");
                break;
            case 6:
                noteLabel.setText("F");
                sharpLabel.setText("#");
                break;
            case 7:
                noteLabel.setText("G");
                sharpLabel.setText("");
                break;
            case 8:
                noteLabel.setText("G");
                sharpLabel.setText("#");
                break;
            case 9:
                noteLabel.setText("A");
                sharpLabel.setText("");
                break;
            case 10:
                noteLabel.setText("B");
                sharpLabel.setText("b");
                break;
            case 11:
                noteLabel.setText("B");
                sharpLabel.setText("");
                break;
        }
        // The octave goes to its own label, so it can be laid out beside the note and accidental.
        octaveLabel.setText(octave + "");
        // Shows the raw tone number unchanged, for example "MIDI: 69" for A4.
        midiLabel.setText("MIDI: " + tone);

        // frequency
        String freq = model.getFrequency() + "";
        // The cut comes before the zero trimming, so zeros exposed by the cut are also removed.
        if (freq.length() > 10) {
            freq = freq.substring(0, 10);
        }
        while (freq.endsWith("0")) {
            freq = freq.substring(0, freq.length() - 1);
        }
        // Strips the dot left behind when every decimal digit was zero, so whole frequencies show
        // with no fraction.
        if (freq.endsWith(".")) {
            freq = freq.substring(0, freq.length() - 1);
        }
        frequencyLabel.setText(freq);

        // detune
        final double detune = model.getDetune();
        // Rounds half away from zero using the local round method. Whole-cent values are shown as
        // integers; anything else is shown to one decimal place. A plus sign is added for positive
        // values, zero has no sign, and negative values carry their own minus sign.
        final int rounded = (int) round(detune);
        // Example: a detune of 12.34 rounds to 12, and the difference is nonzero, so round(123.4)
        // / 10 gives 12.3f, shown as "+12.3". A value of 12.04 gives round(120.4) / 10 = 12.0f,
        // shown as "+12.0". A value of -3.0 equals its rounding, so "-3" is shown.
        if (model.getDetune() - rounded != 0) {
            detuneValueLabel.setText((detune > 0 ? "+" : "") + (float)  round(detune * 10) / 10);
        } else {
            detuneValueLabel.setText((rounded > 0 ? "+" : "") + rounded);
        }
        // Both detune arrows share one flag, so they are enabled or disabled together.
        final boolean dcEnabled = model.isDetuningEnabled();
        detuneUpButton.setEnabled(dcEnabled);

        detuneDownButton.setEnabled(dcEnabled);

        // tone
        toneUpButton.setEnabled(model.hasNextTone());
        toneDownButton.setEnabled(model.hasPreviousTone());
        
        updateDepth--;
    }
    
    /**
     * Maps six key codes to the same actions as the on-screen controls: left/right change the
     * tone, down/up change the detune, Home resets the detune, and Space toggles mute. Every other
     * key is ignored. Each action applies its own updateDepth guard.
     */
    public final void handleKey(final KeyEvent event){
        switch(event.getKeyCode()){
            case KeyEvent.VK_LEFT:
                toneDown();
                break;
            case KeyEvent.VK_RIGHT:
                toneUp();
                break;
            case KeyEvent.VK_DOWN:
                detuneDown();
                break;
            case KeyEvent.VK_UP:
                detuneUp();
                break;
            case KeyEvent.VK_HOME:
                resetDetune();
                break;
            case KeyEvent.VK_SPACE:
                toggleMute();
                break;
        }
    }

    /**
     * Steps the model one tone up and then refreshes, so the labels, frequency and arrow-button
     * enabled states follow the new tone. It is shared by the right-arrow key, the up button and
     * its repeat task.
     */
    final void toneUp() {
        if (updateDepth == 0) {
            model.nextTone();
            refresh();
        }
    }

    /**
     * Mirror of toneUp for the previous tone. It is used by the left-arrow key, the down button
     * and its repeat task.
     */
    final void toneDown() {
        if (updateDepth == 0) {
            model.previousTone();
            refresh();
        }
    }

    /**
     * Raises the model's detune and refreshes so the detune and frequency labels show the new
     * value. It is used by the up-arrow key and the detune up button, including repeats while the
     * button is held.
     */
    final void detuneUp() {
        if (updateDepth == 0) {
            model.increaseDetune();
            refresh();
        }
    }

    /**
     * Lowers the model's detune and refreshes. It is used by the down-arrow key and the detune
     * down button, including repeats while the button is held.
     */
    final void detuneDown() {
        if (updateDepth == 0) {
            model.decreaseDetune();
            refresh();
        }
    }
    
    /**
     * Rounds half away from zero by adding or subtracting 0.5 and then truncating toward zero with
     * the cast. For example, 2.5 becomes 3 and -2.5 becomes -3, whereas Math.round would give -2.
     * Values beyond the long range are clamped by the cast to Long.MIN_VALUE or Long.MAX_VALUE.
     */
    private static long round(final double v) {
        if (v >= 0) {
            return (long) (v + 0.5);
        }
        return (long) (v - 0.5);
    }
    
    /**
     * The single mute path for both the Space key and the mute button. It flips the button's own
     * pressed state and sends that state to the model. No refresh follows, because only the mute
     * button shows this value.
     */
    final void toggleMute() {
        if (updateDepth == 0) {
            muteButton.toggle();
            model.setMuted(muteButton.isPressed());
        }
    }

    /**
     * Reached from the Home key and from pressing the detune value label. The refresh then redraws
     * the detune and frequency text from the reset model.
     */
    final void resetDetune() {
        if (updateDepth == 0) {
            model.resetDetune();
            refresh();
        }
    }
    
    /**
     * Builds the widget tree. The outer grid has innerPanel in column 0, rightPanel in column 1,
     * and the credit label on row 2 spanning both columns. innerPanel stacks the mode panel, then
     * the volume knob beside the mute button, then the shape panel. rightPanel puts the tone and
     * detune panels side by side, with the frequency panel spanning both below them. Texts set
     * here, such as "A", "10" and "+50", are placeholders that refresh overwrites.
     */
    private void initComponents() {
        GridBagConstraints gridBagConstraints;

        innerPanel = new JPanel();
        shapePanel = new TitledPanel();
        sineButton = new ToggleButton();
        sawButton = new ToggleButton();
        volumeSlider = new Knob();
        modePanel = new TitledPanel();
        universalButton = new ToggleButton();
        guitarButton = new ToggleButton();
        violinButton = new ToggleButton();
        user1Button = new ToggleButton();
        user2Button = new ToggleButton();
        user3Button = new ToggleButton();
        user4Button = new ToggleButton();
        user5Button = new ToggleButton();
        muteButton = new ToggleButton();
        rightPanel = new JPanel();
        tonePanel = new TitledPanel();
        notePanel = new JPanel();
        octaveLabel = new JLabel();
        sharpLabel = new JLabel();
        midiLabel = new JLabel();
        noteLabel = new JLabel();
        toneUpButton = new ToggleButton();
        toneDownButton = new ToggleButton();
        detunePanel = new TitledPanel();
        detuneValueLabel = new JLabel();
        detuneUpButton = new ToggleButton();
        detuneDownButton = new ToggleButton();
        frequencyPanel = new TitledPanel();
        frequencyLabel = new JLabel();
        creditLabel = new JLabel();

        setBackground(new Color(50, 50, 60));
        setLayout(new GridBagLayout());

        innerPanel.setOpaque(false);
        innerPanel.setLayout(new GridBagLayout());

        // All titled panels share this border, corner and background style, so changing the look
        // means editing each block.
        shapePanel.setBorderColor(new Color(102, 102, 102));
        shapePanel.setBorderWidth(2);
        shapePanel.setCornerRadius(5);
        shapePanel.setTitle("Shape");
        shapePanel.setBackgroundColor(new Color(190, 190, 180));
        shapePanel.setLayout(new GridBagLayout());

        // Shape and mode buttons are latching and non-focusable. Keeping them non-focusable stops
        // clicks from pulling keyboard focus onto a button.
        sineButton.setCheckedColor(new Color(230, 230, 100));
        sineButton.setBaseColor(new Color(170, 170, 170));
        sineButton.setLatching(true);
        sineButton.setText("Sine");
        sineButton.setFocusable(false);
        sineButton.setMaximumSize(new Dimension(55, 16));
        sineButton.setMinimumSize(new Dimension(55, 16));
        sineButton.setPreferredSize(new Dimension(55, 16));
        sineButton.addActionListener(new SineButtonActionListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        shapePanel.add(sineButton, gridBagConstraints);

        sawButton.setCheckedColor(new Color(230, 230, 100));
        sawButton.setBaseColor(new Color(170, 170, 170));
        // Saw starts pressed and sine unpressed, which is the initial display until refresh reads
        // the model's actual shape.
        sawButton.setPressed(true);
        sawButton.setLatching(true);
        sawButton.setText("Saw");
        sawButton.setFocusable(false);
        sawButton.setMaximumSize(new Dimension(55, 16));
        sawButton.setMinimumSize(new Dimension(55, 16));
        sawButton.setPreferredSize(new Dimension(55, 16));
        sawButton.addActionListener(new SawButtonActionListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        shapePanel.add(sawButton, gridBagConstraints);

        // Places the shape panel on row 2 of innerPanel, spanning both the knob column and the
        // mute column beneath them.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 1, 0, 1);
        innerPanel.add(shapePanel, gridBagConstraints);

        // The knob shows no step buttons. It starts at and resets to 100, uses a scale of 100 with
        // a logarithmic response, and shows a "%" suffix. Its change listener forwards each change
        // to volumeSliderStateChanged.
        volumeSlider.setButtonsVisible(false);
        volumeSlider.setDefaultValue(100);
        volumeSlider.setScale(100.0F);
        volumeSlider.setTextColor(new Color(190, 190, 180));
        volumeSlider.setValue(100);
        volumeSlider.enableLogarithmic(true);
        volumeSlider.setTitle("Volume");
        volumeSlider.setSuffix("%");
        volumeSlider.addChangeListener(new VolumeSliderChangeListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(0, 5, 0, 1);
        innerPanel.add(volumeSlider, gridBagConstraints);

        // The mode panel uses two columns. Universal, Guitar, Violin and User 1 fill rows 0 to 3
        // of column 0, and Users 2 to 5 fill rows 0 to 3 of column 1.
        modePanel.setBorderColor(new Color(102, 102, 102));
        modePanel.setBorderWidth(2);
        modePanel.setCornerRadius(5);
        modePanel.setTitle("Mode");
        modePanel.setBackgroundColor(new Color(190, 190, 180));
        modePanel.setLayout(new GridBagLayout());

        universalButton.setCheckedColor(new Color(230, 230, 100));
        universalButton.setBaseColor(new Color(170, 170, 170));
        // Universal starts pressed as the initial display. The model's real mode replaces this on
        // the first refresh.
        universalButton.setPressed(true);
        universalButton.setLatching(true);
        universalButton.setText("Universal");
        universalButton.setFocusable(false);
        universalButton.setMaximumSize(new Dimension(55, 16));
        universalButton.setMinimumSize(new Dimension(55, 16));
        universalButton.setPreferredSize(new Dimension(55, 16));
        universalButton.addActionListener(new UniversalButtonActionListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        modePanel.add(universalButton, gridBagConstraints);

        guitarButton.setCheckedColor(new Color(230, 230, 100));
        guitarButton.setBaseColor(new Color(170, 170, 170));
        guitarButton.setLatching(true);
        guitarButton.setText("Guitar");
        guitarButton.setFocusable(false);
        guitarButton.setMaximumSize(new Dimension(55, 16));
        guitarButton.setMinimumSize(new Dimension(55, 16));
        guitarButton.setPreferredSize(new Dimension(55, 16));
        guitarButton.addActionListener(new GuitarButtonActionListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        modePanel.add(guitarButton, gridBagConstraints);

        violinButton.setCheckedColor(new Color(230, 230, 100));
        violinButton.setBaseColor(new Color(170, 170, 170));
        violinButton.setLatching(true);
        violinButton.setText("Violin");
        violinButton.setFocusable(false);
        violinButton.setMaximumSize(new Dimension(55, 16));
        violinButton.setMinimumSize(new Dimension(55, 16));
        violinButton.setPreferredSize(new Dimension(55, 16));
        violinButton.addActionListener(new ViolinButtonActionListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        modePanel.add(violinButton, gridBagConstraints);

        user1Button.setCheckedColor(new Color(230, 230, 100));
        user1Button.setBaseColor(new Color(170, 170, 170));
        user1Button.setLatching(true);
        user1Button.setText("User 1");
        user1Button.setFocusable(false);
        user1Button.setMaximumSize(new Dimension(55, 16));
        user1Button.setMinimumSize(new Dimension(55, 16));
        user1Button.setPreferredSize(new Dimension(55, 16));
        user1Button.addActionListener(new User1ButtonActionListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        modePanel.add(user1Button, gridBagConstraints);

        user2Button.setCheckedColor(new Color(230, 230, 100));
        user2Button.setBaseColor(new Color(170, 170, 170));
        user2Button.setLatching(true);
        user2Button.setText("User 2");
        user2Button.setFocusable(false);
        user2Button.setMaximumSize(new Dimension(55, 16));
        user2Button.setMinimumSize(new Dimension(55, 16));
        user2Button.setPreferredSize(new Dimension(55, 16));
        user2Button.addActionListener(new User2ButtonActionListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        modePanel.add(user2Button, gridBagConstraints);

        user3Button.setCheckedColor(new Color(230, 230, 100));
        user3Button.setBaseColor(new Color(170, 170, 170));
        user3Button.setLatching(true);
        user3Button.setText("User 3");
        user3Button.setFocusable(false);
        user3Button.setMaximumSize(new Dimension(55, 16));
        user3Button.setMinimumSize(new Dimension(55, 16));
        user3Button.setPreferredSize(new Dimension(55, 16));
        user3Button.addActionListener(new User3ButtonActionListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        modePanel.add(user3Button, gridBagConstraints);

        user4Button.setCheckedColor(new Color(230, 230, 100));
        user4Button.setBaseColor(new Color(170, 170, 170));
        user4Button.setLatching(true);
        user4Button.setText("User 4");
        user4Button.setFocusable(false);
        user4Button.setMaximumSize(new Dimension(55, 16));
        user4Button.setMinimumSize(new Dimension(55, 16));
        user4Button.setPreferredSize(new Dimension(55, 16));
        user4Button.addActionListener(new User4ButtonActionListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        modePanel.add(user4Button, gridBagConstraints);

        user5Button.setCheckedColor(new Color(230, 230, 100));
        user5Button.setBaseColor(new Color(170, 170, 170));
        user5Button.setLatching(true);
        user5Button.setText("User 5");
        user5Button.setFocusable(false);
        user5Button.setMaximumSize(new Dimension(55, 16));
        user5Button.setMinimumSize(new Dimension(55, 16));
        user5Button.setPreferredSize(new Dimension(55, 16));
        user5Button.addActionListener(new User5ButtonActionListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 3;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        modePanel.add(user5Button, gridBagConstraints);

        // The mode panel sits on row 0 of innerPanel and spans both columns, above the knob and
        // the mute button.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 1, 0, 1);
        innerPanel.add(modePanel, gridBagConstraints);

        // Mute sits in column 1 beside the knob and is anchored to the bottom of that cell. Its
        // tooltip advertises the Space shortcut that handleKey provides.
        muteButton.setCheckedColor(new Color(230, 230, 100));
        muteButton.setBaseColor(new Color(170, 170, 170));
        muteButton.setLatching(true);
        muteButton.setText("Mute");
        muteButton.setToolTipText("Mute [Space]");
        muteButton.setFocusable(false);
        muteButton.setMaximumSize(new Dimension(55, 16));
        muteButton.setMinimumSize(new Dimension(55, 16));
        muteButton.setPreferredSize(new Dimension(55, 16));
        muteButton.addActionListener(new MuteButtonActionListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.anchor = GridBagConstraints.SOUTH;
        innerPanel.add(muteButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        add(innerPanel, gridBagConstraints);

        rightPanel.setOpaque(false);
        rightPanel.setLayout(new GridBagLayout());

        tonePanel.setBorderColor(new Color(102, 102, 102));
        tonePanel.setBorderWidth(2);
        tonePanel.setCornerRadius(5);
        tonePanel.setTitle("Tone");
        tonePanel.setBackgroundColor(new Color(190, 190, 180));
        tonePanel.setMinimumSize(new Dimension(150, 90));
        tonePanel.setPreferredSize(new Dimension(150, 90));
        tonePanel.setLayout(new GridBagLayout());

        notePanel.setOpaque(false);
        notePanel.setLayout(new GridBagLayout());

        // Note, accidental and octave occupy columns 0 to 2 of notePanel. The accidental has a
        // 20-pixel bottom inset so it sits raised like a superscript. The octave label's weightx
        // lets it take any spare width.
        noteLabel.setFont(new Font("Arial", Font.BOLD, 48));
        noteLabel.setForeground(new Color(102, 255, 102));
        noteLabel.setHorizontalAlignment(SwingConstants.CENTER);
        noteLabel.setText("A");
        noteLabel.setMaximumSize(new Dimension(37, 57));
        noteLabel.setMinimumSize(new Dimension(37, 57));
        noteLabel.setPreferredSize(new Dimension(37, 57));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        notePanel.add(noteLabel, gridBagConstraints);

        sharpLabel.setFont(new Font("Arial", Font.BOLD, 36));
        sharpLabel.setForeground(new Color(102, 255, 102));
        sharpLabel.setHorizontalAlignment(SwingConstants.LEFT);
        sharpLabel.setText("#");
        sharpLabel.setVerticalAlignment(SwingConstants.TOP);
        sharpLabel.setMaximumSize(new Dimension(23, 44));
        sharpLabel.setMinimumSize(new Dimension(23, 44));
        sharpLabel.setPreferredSize(new Dimension(23, 44));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.insets = new Insets(0, 0, 20, 0);
        notePanel.add(sharpLabel, gridBagConstraints);

        octaveLabel.setFont(new Font("Arial", Font.BOLD, 48));
        octaveLabel.setForeground(new Color(102, 255, 102));
        octaveLabel.setHorizontalAlignment(SwingConstants.LEFT);
        octaveLabel.setText("10");
        octaveLabel.setMaximumSize(new Dimension(54, 57));
        octaveLabel.setMinimumSize(new Dimension(54, 57));
        octaveLabel.setPreferredSize(new Dimension(54, 57));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 2;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        notePanel.add(octaveLabel, gridBagConstraints);

        // Shares row 0 with the three note labels and spans all three columns, so it overlaps
        // them. Its bottom vertical alignment places the MIDI text beneath the large glyphs.
        midiLabel.setFont(new Font("Dialog", Font.BOLD, 12));
        midiLabel.setForeground(new Color(114, 114, 114));
        midiLabel.setHorizontalAlignment(SwingConstants.CENTER);
        midiLabel.setText("MIDI: 60");
        midiLabel.setVerticalAlignment(SwingConstants.BOTTOM);
        midiLabel.setMaximumSize(new Dimension(20, 15));
        midiLabel.setMinimumSize(new Dimension(20, 20));
        midiLabel.setPreferredSize(new Dimension(20, 17));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridwidth = 3;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        notePanel.add(midiLabel, gridBagConstraints);

        // notePanel spans two rows so the up and down tone buttons can stack in column 1 beside
        // it.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        tonePanel.add(notePanel, gridBagConstraints);

        toneUpButton.setCheckedColor(new Color(230, 230, 100));
        toneUpButton.setBaseColor(new Color(170, 170, 170));
        toneUpButton.setLatching(true);
        toneUpButton.setText("");
        toneUpButton.setToolTipText("Tone up [Right arrow]");
        toneUpButton.setFocusable(false);
        // The icon is loaded from the classpath resource "/tuner/up.png", so that resource must be
        // packaged with the class. Mouse listeners are used instead of an action listener because
        // the press and release events drive the auto-repeat.
        toneUpButton.setIcon(new ImageIcon(this.getClass().getResource("/tuner/up.png")));
        toneUpButton.setMaximumSize(new Dimension(24, 35));
        toneUpButton.setMinimumSize(new Dimension(24, 35));
        toneUpButton.setPreferredSize(new Dimension(24, 35));
        toneUpButton.addMouseListener(new ToneUpButtonMouseListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        tonePanel.add(toneUpButton, gridBagConstraints);

        toneDownButton.setCheckedColor(new Color(230, 230, 100));
        toneDownButton.setBaseColor(new Color(170, 170, 170));
        toneDownButton.setLatching(true);
        toneDownButton.setText("");
        toneDownButton.setToolTipText("Tone down [Left arrow]");
        toneDownButton.setFocusable(false);
        // The down icon is shared with the detune down button, and both load the same classpath
        // resource.
        toneDownButton.setIcon(new ImageIcon(this.getClass().getResource("/tuner/down.png")));
        toneDownButton.setMaximumSize(new Dimension(24, 35));
        toneDownButton.setMinimumSize(new Dimension(24, 35));
        toneDownButton.setPreferredSize(new Dimension(24, 35));
        toneDownButton.addMouseListener(new ToneDownButtonMouseListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        tonePanel.add(toneDownButton, gridBagConstraints);

        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 1, 0, 1);
        rightPanel.add(tonePanel, gridBagConstraints);

        detunePanel.setBorderColor(new Color(102, 102, 102));
        detunePanel.setBorderWidth(2);
        detunePanel.setCornerRadius(5);
        detunePanel.setTitle("Detune [cents]");
        detunePanel.setBackgroundColor(new Color(190, 190, 180));
        detunePanel.setMinimumSize(new Dimension(135, 90));
        detunePanel.setPreferredSize(new Dimension(135, 90));
        detunePanel.setLayout(new GridBagLayout());

        // Large left-aligned value that doubles as a control: its mouse listener resets the detune
        // on press, as the tooltip states.
        detuneValueLabel.setFont(new Font("Arial", Font.BOLD, 48));
        detuneValueLabel.setForeground(new Color(102, 255, 102));
        detuneValueLabel.setHorizontalAlignment(SwingConstants.LEFT);
        detuneValueLabel.setText("+50");
        detuneValueLabel.setToolTipText("Click to reset [Home]");
        detuneValueLabel.addMouseListener(new DetuneValueLabelMouseListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.gridheight = 2;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        detunePanel.add(detuneValueLabel, gridBagConstraints);

        detuneUpButton.setCheckedColor(new Color(230, 230, 100));
        detuneUpButton.setBaseColor(new Color(170, 170, 170));
        detuneUpButton.setLatching(true);
        detuneUpButton.setText("");
        detuneUpButton.setToolTipText("Detune up [Up arrow]");
        detuneUpButton.setFocusable(false);
        detuneUpButton.setIcon(new ImageIcon(this.getClass().getResource("/tuner/up.png")));
        detuneUpButton.setMaximumSize(new Dimension(24, 35));
        detuneUpButton.setMinimumSize(new Dimension(24, 35));
        detuneUpButton.setPreferredSize(new Dimension(24, 35));
        detuneUpButton.addMouseListener(new DetuneUpButtonMouseListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        detunePanel.add(detuneUpButton, gridBagConstraints);

        detuneDownButton.setCheckedColor(new Color(230, 230, 100));
        detuneDownButton.setBaseColor(new Color(170, 170, 170));
        detuneDownButton.setLatching(true);
        detuneDownButton.setText("");
        detuneDownButton.setToolTipText("Detune down [Down arrow]");
        detuneDownButton.setFocusable(false);
        detuneDownButton.setIcon(new ImageIcon(this.getClass().getResource("/tuner/down.png")));
        detuneDownButton.setMaximumSize(new Dimension(24, 35));
        detuneDownButton.setMinimumSize(new Dimension(24, 35));
        detuneDownButton.setPreferredSize(new Dimension(24, 35));
        detuneDownButton.addMouseListener(new DetuneDownButtonMouseListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.insets = new Insets(1, 1, 1, 1);
        detunePanel.add(detuneDownButton, gridBagConstraints);

        // The detune panel sits in column 1 of rightPanel, next to the tone panel in column 0.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.insets = new Insets(0, 1, 0, 1);
        rightPanel.add(detunePanel, gridBagConstraints);

        frequencyPanel.setBorderColor(new Color(102, 102, 102));
        frequencyPanel.setBorderWidth(2);
        frequencyPanel.setCornerRadius(5);
        frequencyPanel.setTitle("Frequency [Hz]");
        frequencyPanel.setBackgroundColor(new Color(190, 190, 180));
        frequencyPanel.setMinimumSize(new Dimension(130, 90));
        frequencyPanel.setPreferredSize(new Dimension(130, 90));
        frequencyPanel.setLayout(new GridBagLayout());

        frequencyLabel.setFont(new Font("Arial", Font.BOLD, 36));
        frequencyLabel.setForeground(new Color(102, 255, 102));
        frequencyLabel.setHorizontalAlignment(SwingConstants.LEFT);
        frequencyLabel.setText("123.456789");
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.HORIZONTAL;
        gridBagConstraints.weightx = 1.0;
        gridBagConstraints.insets = new Insets(0, 10, 0, 0);
        frequencyPanel.add(frequencyLabel, gridBagConstraints);

        // The frequency panel spans both columns on row 1. Its weighty of 1 makes it absorb any
        // extra vertical space in rightPanel.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 1;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.weighty = 1.0;
        gridBagConstraints.insets = new Insets(0, 1, 0, 1);
        rightPanel.add(frequencyPanel, gridBagConstraints);

        // rightPanel fills its outer cell, and that cell is anchored to the top when extra space
        // is available.
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 1;
        gridBagConstraints.gridy = 0;
        gridBagConstraints.fill = GridBagConstraints.BOTH;
        gridBagConstraints.anchor = GridBagConstraints.NORTH;
        add(rightPanel, gridBagConstraints);

        // Small, right-aligned text with a hand cursor. A click on it opens a web page through
        // creditLabelMouseClicked.
        creditLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
        creditLabel.setForeground(new Color(180, 180, 180));
        creditLabel.setHorizontalAlignment(SwingConstants.TRAILING);
        creditLabel.setText("Ing. Jane Doe - jdoe, web: tuner.example");
        creditLabel.setCursor(new Cursor(Cursor.HAND_CURSOR));
        creditLabel.addMouseListener(new CreditLabelMouseListener(this));
        gridBagConstraints = new GridBagConstraints();
        gridBagConstraints.gridx = 0;
        gridBagConstraints.gridy = 2;
        gridBagConstraints.gridwidth = 2;
        gridBagConstraints.anchor = GridBagConstraints.EAST;
        add(creditLabel, gridBagConstraints);
    }

    /**
     * Sets both shape buttons directly so that exactly one looks pressed, then updates the model.
     * No refresh is needed, because no other widget depends on the shape.
     */
    void sawButtonActionPerformed(ActionEvent event) {
        if (updateDepth == 0) {
            sineButton.setPressed(false);
            sawButton.setPressed(true);
            model.setShape(WaveShape.FILTERED_SAWTOOTH);
        }
    }

    /**
     * Mirror of the saw handler: marks sine pressed, clears saw, and sets the model's shape.
     */
    void sineButtonActionPerformed(ActionEvent event) {
        if (updateDepth == 0) {
            sineButton.setPressed(true);
            sawButton.setPressed(false);
            model.setShape(WaveShape.SINE);
        }
    }

    /**
     * Changing the mode can change the tone and which mode button is pressed. A full refresh
     * redraws everything and releases the previously selected button.
     */
    void universalButtonActionPerformed(ActionEvent event) {
        if (updateDepth == 0) {
            model.setMode(TuningMode.UNIVERSAL);
            refresh();
        }
    }

    void guitarButtonActionPerformed(ActionEvent event) {
        if (updateDepth == 0) {
            model.setMode(TuningMode.GUITAR);
            refresh();
        }
    }

    void violinButtonActionPerformed(ActionEvent event) {
        if (updateDepth == 0) {
            model.setMode(TuningMode.VIOLIN);
            refresh();
        }
    }

    /**
     * The user-slot handlers only set their mode and refresh. Their buttons' enabled state, set
     * once in the constructor, governs whether they can be clicked.
     */
    void user1ButtonActionPerformed(ActionEvent event) {
        if (updateDepth == 0) {
            model.setMode(TuningMode.USER1);
            refresh();
        }
    }

    void user2ButtonActionPerformed(ActionEvent event) {
        if (updateDepth == 0) {
            model.setMode(TuningMode.USER2);
            refresh();
        }
    }

    void user3ButtonActionPerformed(ActionEvent event) {
        if (updateDepth == 0) {
            model.setMode(TuningMode.USER3);
            refresh();
        }
    }

    void user4ButtonActionPerformed(ActionEvent event) {
        if (updateDepth == 0) {
            model.setMode(TuningMode.USER4);
            refresh();
        }
    }

    void user5ButtonActionPerformed(ActionEvent event) {
        if (updateDepth == 0) {
            model.setMode(TuningMode.USER5);
            refresh();
        }
    }

    /**
     * Sends the knob's current value to the model. The guard skips this when the change came from
     * refresh setting the value.
     */
    void volumeSliderStateChanged(ChangeEvent event) {
        if (updateDepth == 0) {
            model.setVolume(volumeSlider.getValue());
        }
    }

    /**
     * Routes the button click through toggleMute, the same method the Space key uses.
     */
    void muteButtonActionPerformed(ActionEvent event) {
        toggleMute();
    }

    /**
     * Opens the page in the system browser through Desktop. Any failure, including a platform
     * without browse support, is caught and printed, so it does not escape into the Swing event
     * handler.
     */
    void creditLabelMouseClicked(MouseEvent event) {
        try {
            Desktop.getDesktop().browse(new URI("http://tuner.example"));
        } catch (final Throwable ex) {
            ex.printStackTrace();
        }
    }

    // act once, then keep repeating while the button is held
    void detuneUpButtonMousePressed(MouseEvent event) {
        // Runs one step right away, so a short click moves exactly once even if released before
        // the timer fires.
        detuneUp();
        repeatTask = new DetuneUpTask(this);
        // The first repeat fires after 500 ms, then every 60 ms. For example, holding the button
        // for one second gives one immediate step plus repeats at 500, 560, and so on up to 980
        // ms, for 10 steps in total.
        timer.schedule(repeatTask, 500, 60);
    }

    /**
     * Cancelling stops future runs, purge removes the cancelled task from the timer's queue, and
     * clearing the field records that nothing is held. The null check makes a release without a
     * matching press do nothing.
     */
    void detuneUpButtonMouseReleased(MouseEvent event) {
        if (repeatTask != null) {
            repeatTask.cancel();
            timer.purge();
            repeatTask = null;
        }
    }

    /**
     * Same press-and-repeat pattern as the detune up button, but stepping the detune down.
     */
    void detuneDownButtonMousePressed(MouseEvent event) {
        detuneDown();
        repeatTask = new DetuneDownTask(this);
        timer.schedule(repeatTask, 500, 60);
    }

    void detuneDownButtonMouseReleased(MouseEvent event) {
        if (repeatTask != null) {
            repeatTask.cancel();
            timer.purge();
            repeatTask = null;
        }
    }

    /**
     * Same press-and-repeat pattern for stepping the tone up. Each repeated step refreshes, so the
     * button becomes disabled once hasNextTone is false.
     */
    void toneUpButtonMousePressed(MouseEvent event) {
        toneUp();
        repeatTask = new ToneUpTask(this);
        timer.schedule(repeatTask, 500, 60);
    }

    void toneUpButtonMouseReleased(MouseEvent event) {
        if (repeatTask != null) {
            repeatTask.cancel();
            timer.purge();
            repeatTask = null;
        }
    }

    /**
     * Same press-and-repeat pattern for stepping the tone down.
     */
    void toneDownButtonMousePressed(MouseEvent event) {
        toneDown();
        repeatTask = new ToneDownTask(this);
        timer.schedule(repeatTask, 500, 60);
    }

    void toneDownButtonMouseReleased(MouseEvent event) {
        if (repeatTask != null) {
            repeatTask.cancel();
            timer.purge();
            repeatTask = null;
        }
    }

    /**
     * Fires on mouse press rather than click, so the reset happens as soon as the label is
     * pressed.
     */
    void detuneValueLabelMousePressed(MouseEvent event) {
        resetDetune();
    }
    /**
     * All widget fields are assigned in initComponents, which the constructor runs before anything
     * reads them.
     */
    private TitledPanel frequencyPanel;
    private TitledPanel detunePanel;
    private TitledPanel tonePanel;
    private TitledPanel modePanel;
    private TitledPanel shapePanel;
    private JLabel frequencyLabel;
    private JLabel detuneValueLabel;
    private JLabel midiLabel;
    private JLabel sharpLabel;
    private JLabel noteLabel;
    private JLabel octaveLabel;
    private JLabel creditLabel;
    private JPanel rightPanel;
    private JPanel notePanel;
    private JPanel innerPanel;
    /**
     * Unlike most widgets, this field and the two shape buttons below are package-private, so
     * other classes in the package can read or set them directly.
     */
    Knob volumeSlider;
    private ToggleButton detuneDownButton;
    private ToggleButton detuneUpButton;
    private ToggleButton toneDownButton;
    private ToggleButton toneUpButton;
    private ToggleButton user5Button;
    private ToggleButton user4Button;
    private ToggleButton user3Button;
    private ToggleButton user2Button;
    private ToggleButton user1Button;
    private ToggleButton violinButton;
    private ToggleButton guitarButton;
    private ToggleButton universalButton;
    ToggleButton sineButton;
    ToggleButton sawButton;
    private ToggleButton muteButton;
}
