/*
 * Desktop entry point. The constructor shows the main window with a splash, builds the audio
 * device, Synth and Controller, loads up to five user tuning files and then the saved settings,
 * and creates the audio output from a sound config file. After at least two seconds it swaps the
 * splash for the TunerPanel and starts playback. shutdown stops audio, saves settings, runs an
 * update check and exits, and key events reach the panel through handleKey.
 */
package tuner;

import app.audio.UpdateChecker;
import app.audio2.AudioOutput;
import app.audio2.AudioOutputDevice;
import app.dialog.OptionDialogs;
import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Point;
import java.awt.event.KeyEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.LinkedList;

public class Core {

    private AudioOutput audioOutput;
    private Controller controller;
    private TunerPanel tunerPanel;
    private MainFrame frame;
    /**
     * Time the tuner panel was shown; shutdown measures the session length from it.
     */
    private long startTime;


    public Core() {
        audioOutput = null;
        controller = null;
        tunerPanel = null;
        frame = null;

        try {
            frame = new MainFrame(this);

            Dimension dimension = new Dimension(450, 300);
            frame.setPreferredSize(dimension);
            frame.setMinimumSize(dimension);
            Point point = OptionDialogs.centerOnScreen(dimension);
            frame.setBounds(point.x, point.y, dimension.width, dimension.height);

            frame.pack();

            frame.setVisible(true);


            long curtime = System.currentTimeMillis();

            AudioOutputDevice audioDevice = new AudioOutputDevice("44100 stereo", 44100, true, false);
            Synth synth = new Synth(audioDevice.getFormat().getSampleRate());
            controller = new Controller(synth);
            controller.reset();

            // User tunings load before Tuner.cfg so a saved user mode can select them. A malformed
            // file aborts startup through the catch below.
            if ((new File("User1.cfg")).exists()) {
                controller.loadTuning("User1.cfg", 1);
            }
            if ((new File("User2.cfg")).exists()) {
                controller.loadTuning("User2.cfg", 2);
            }
            if ((new File("User3.cfg")).exists()) {
                controller.loadTuning("User3.cfg", 3);
            }
            if ((new File("User4.cfg")).exists()) {
                controller.loadTuning("User4.cfg", 4);
            }
            if ((new File("User5.cfg")).exists()) {
                controller.loadTuning("User5.cfg", 5);
            }
            if ((new File("Tuner.cfg")).exists()) {
                controller.loadSettings("Tuner.cfg");
            }

            java.util.List devices = new LinkedList();
            if (audioDevice.getLine() != null) {
                devices.add(audioDevice);
            }

            File file;
            // Writes a default sound configuration when none exists; AudioOutput then reads it by
            // name.
            if (!(file 		= new File("Tuner.sound")).exists()) {
                BufferedWriter writer = new BufferedWriter(new FileWriter(file));
                writer.write("sdlBufferSize=7000");
                writer.newLine();
                writer.write("arraySize=512");
                writer.newLine();
                writer.close();
            }
            audioOutput = new AudioOutput(devices, synth, "Tuner.sound", null);


            tunerPanel = new TunerPanel(controller);
            tunerPanel.refresh();

            // Keep the splash screen up for at least two seconds
            for (; System.currentTimeMillis() - curtime < 2000L; Thread.sleep(100L)) {
                ;
            }

            startTime = System.currentTimeMillis();
            frame.getContentPane().removeAll();
            frame.getContentPane().add(tunerPanel, BorderLayout.CENTER);
            frame.pack();
            frame.repaint();
            audioOutput.start();

        } catch (Throwable throwable) {
            throwable.printStackTrace();
            OptionDialogs.showError(frame, throwable);

            System.exit(-1);
        }
    }


    public final void handleKey(KeyEvent keyEvent) {
        // Keys can arrive while the splash is up, before the panel exists.
        if (tunerPanel != null) {
            tunerPanel.handleKey(keyEvent);
        }
    }


    public final void shutdown() {
        // Session length in whole seconds, clamped at zero if the clock went backwards.
        long i = (System.currentTimeMillis() - startTime) / 1000L;
        if (i < 0L) {
            i = 0L;
        }
        if (audioOutput != null) {
            audioOutput.stop();
        }

        // A failed save is printed but does not stop the exit.
        if (controller != null) {
            try {
                controller.saveSettings("Tuner.cfg");
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }

        // The update check is skipped for two fixed serial numbers. Otherwise it passes the OS
        // name and the session as h:mm:ss, so 3725 seconds gives 1:02:05.
        String s = UpdateChecker.getSerialNumber();
        if (!("workstation-a.example".equals(s) || "workstation-b.example".equals(s))) {
            UpdateChecker.checkForUpdate(frame,
                    "http://vendor.example/projects/tuner/updates.php", "Tuner",
                    "V1.5", s, "os:" + System.getProperty("os.name") + ", duration:"
                    + String.format("%d:%02d:%02d", i / 3600L, (i % 3600L) / 60L, i % 60L));
        }
        System.exit(0);
    }


    /**
     * Calls checkAppPath first; all further startup happens inside the Core constructor.
     */
    public static void main(String args[]) {
        OptionDialogs.checkAppPath();
        new Core();
    }
}
