/*
 * Runs the tuner as an applet. init builds a 44.1 kHz stereo output device, a Synth at that
 * device's sample rate, a Controller reset to its defaults and a TunerPanel, then starts audio
 * streaming, and destroy stops it. Unlike Core, it reads no tuning or settings files.
 */
package tuner;

import app.audio2.AudioOutput;
import app.audio2.AudioOutputDevice;
import java.awt.BorderLayout;
import java.util.LinkedList;

import javax.swing.JApplet;

public class AppletMain extends JApplet {

    private AudioOutput audioOutput = null;
    private Controller controller = null;
    private TunerPanel tunerPanel = null;


    @Override
    public void init() {
        try {
            AudioOutputDevice audioDevice = new AudioOutputDevice("44100 stereo", 44100, true, false);

            Synth synth = new Synth(audioDevice.getFormat().getSampleRate());
            controller = new Controller(synth);
            controller.reset();

            java.util.List devices = new LinkedList();
            // The device goes to AudioOutput only when it has a line; otherwise the output gets an
            // empty device list.
            if (audioDevice.getLine() != null) {
                devices.add(audioDevice);
            }

            audioOutput = new AudioOutput(devices, synth, 9000, null);

            tunerPanel = new TunerPanel(controller);
            tunerPanel.refresh();

            getContentPane().add(tunerPanel, BorderLayout.CENTER);
            audioOutput.start();
        } catch (Throwable e) {
            e.printStackTrace();
            System.exit(-1);
        }
    }


    @Override
    public void destroy() {
        if (audioOutput != null) {
            audioOutput.stop();
        }
    }
}
