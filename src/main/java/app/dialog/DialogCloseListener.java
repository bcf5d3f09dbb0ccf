/*
 * Makes closing the window count as choosing the given button, by storing it as the pane's initial
 * value, which showOptionDialog returns.
 */
package app.dialog;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JButton;
import javax.swing.JOptionPane;

final class DialogCloseListener extends WindowAdapter {
	private JOptionPane dialog;
	private JButton     button;

	DialogCloseListener(JOptionPane dialog, JButton button){
		this.dialog = dialog;
		this.button = button;
	}

	/**
	 * @section Implements WindowListener
	 */
	public final void windowClosing(WindowEvent e){
		dialog.setInitialValue(button);
	}
}
