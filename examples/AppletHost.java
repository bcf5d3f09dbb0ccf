// Example applet host: shows tuner.AppletMain in a frame, as a browser's applet
// host would. Run after the build: java -cp target/classes examples/AppletHost.java

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import tuner.AppletMain;

public class AppletHost {

    public static void main(String[] args) {
        SwingUtilities.invokeLater(() -> {
            AppletMain applet = new AppletMain();
            JFrame frame = new JFrame("Tuner applet");
            // Closing goes through the listener below, so destroy always runs before the process
            // exits.
            frame.setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
            frame.addWindowListener(new WindowAdapter() {
                @Override
                public void windowClosing(WindowEvent event) {
                    applet.destroy();
                    System.exit(0);
                }
            });
            frame.getContentPane().add(applet);
            // Same order as an applet host uses: init, then start, and only then is the frame
            // packed and shown.
            applet.init();
            applet.start();
            frame.pack();
            frame.setVisible(true);
        });
    }
}
