/*
 * Lets the keyboard move and confirm the selected option of a modal option dialog by changing the
 * pane's initial value. Tab cycles through the options, the arrow keys step without wrapping,
 * Enter or Space accepts, and Escape picks the cancel button.
 */
package app.dialog;

import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class DialogKeyListener extends KeyAdapter {
	private JDialog     dialog;
	private JOptionPane pane;
	private JButton     cancelButton;
	private Object[]    options;

	DialogKeyListener(JDialog dialog, JOptionPane pane, JButton cancelButton, Object[] options){
		this.dialog       = dialog;
		this.pane         = pane;
		this.cancelButton = cancelButton;
		this.options      = options;
	}

	/**
	 * @section Implements KeyListener
	 */
	@Override
	public final void keyPressed(KeyEvent e){
		switch (e.getKeyCode()){
			// Options are matched by identity, and if the current value is none of them the index
			// starts at 0. With two options, Tab goes 0, 1, 0.
			case KeyEvent.VK_TAB: {
				int old = 0;
				Object value = pane.getInitialValue();
				for (int i = 0; i < options.length; i++){
					if (options[i] == value){
						old = i;
						break;
					}
				}
				int i = old + 1;
				if (i > options.length - 1) i = 0;
				pane.setInitialValue(options[i]);
				pane.selectInitialValue();
				break;
			}
			case KeyEvent.VK_LEFT: {
				int old = 0;
				Object value = pane.getInitialValue();
				for (int i = 0; i < options.length; i++){
					if (options[i] == value){
						old = i;
						break;
					}
				}
				int i = old - 1;
				// Left at the first option and Right at the last do nothing, instead of wrapping
				// as Tab does.
				if (i < 0) return;
				pane.setInitialValue(options[i]);
				pane.selectInitialValue();
				break;
			}
			case KeyEvent.VK_RIGHT: {
				int old = 0;
				Object value = pane.getInitialValue();
				for (int i = 0; i < options.length; i++){
					if (options[i] == value){
						old = i;
						break;
					}
				}
				int i = old + 1;
				if (i > options.length - 1) return;
				pane.setInitialValue(options[i]);
				pane.selectInitialValue();
				break;
			}
			case KeyEvent.VK_SPACE:
			case KeyEvent.VK_ENTER: {
				// Closing keeps the current initial value, which showOptionDialog then returns as
				// the choice.
				dialog.dispose();
				break;
			}
			case KeyEvent.VK_ESCAPE: {
				// Emulate pressing button of closing
				pane.setInitialValue(cancelButton);
				dialog.dispose();
				break;
			}
		}}};
