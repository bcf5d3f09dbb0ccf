/*
 * Records a clicked option button as the dialog's answer by storing it in the pane's initial
 * value. It then closes the modal dialog so the waiting caller resumes.
 */
package app.dialog;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

final class ButtonActionListener implements ActionListener {
	private JOptionPane dialog;
	private Object      button;
	private JDialog     jdialog;
	
	ButtonActionListener(JOptionPane dialog, Object button, JDialog jdialog){
		this.dialog  = dialog;
		this.button  = button;
		this.jdialog = jdialog;
	}

	/**
 	 * @section Implements ActionListener
	 */
	public final void actionPerformed(ActionEvent e){
		dialog.setInitialValue(button);
		jdialog.dispose();
	}
}
