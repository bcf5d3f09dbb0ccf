/*
 * Opens a fixed web address in the default browser when the logo is clicked. Any failure,
 * including a platform without desktop support, is printed and ignored.
 */
package tuner;

import java.awt.Desktop;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.net.URI;

final class LogoClickListener extends MouseAdapter {

    private MainFrame frame;

    LogoClickListener(MainFrame mainFrame) {
        frame = mainFrame;
    }

    @Override
    public final void mouseClicked(MouseEvent mouseEvent) {
        try {
            Desktop.getDesktop().browse(new URI("http://vendor.example"));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }
}
