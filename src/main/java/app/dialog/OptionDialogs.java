/*
 * Shows modal confirm, message and error dialogs built from a JOptionPane with custom buttons
 * labelled in the current language. Each public dialog method gets a visible owner from
 * ensureOwner, runs showOptionDialog, and then disposes any temporary owner. The chosen button
 * travels through the pane's initial value: the button, key and window listeners each set it, and
 * showOptionDialog reads it back after the modal dialog closes.
 */
package app.dialog;

import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Insets;
import java.awt.KeyboardFocusManager;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.Window;
import java.io.File;
import java.util.HashSet;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.WindowConstants;
import javax.swing.plaf.FontUIResource;

public final class OptionDialogs {
	static {
		// Applies to every JOptionPane message once this class is loaded.
		UIManager.put("OptionPane.messageFont", new FontUIResource(new Font("Dialog", Font.BOLD, 12)));
	}

	/**
	 * Read each time a dialog builds its title or button labels; any value other than GERMAN or
	 * SLOVAK gives English.
	 */
	private static Language           language  = Language.ENGLISH;
	private static final Font   dialogFont   = new Font("Dialog", Font.BOLD, 12);
	private static final Insets buttonMargin = new Insets(0, 0, 0, 0);

	public static void checkAppPath() {
	try{
		// Walks from the working directory up through each ancestor. The exception thrown here is
		// caught below, shown in an error dialog, and ends the process with status -1.
		for (File f = new File(System.getProperty("user.dir")); f != null; f = f.getParentFile()) {
			String fName = f.getName();
			if (fName.endsWith("!")) throw new RuntimeException("Application path cannot contain directory which ends with '!'");
		}
	}catch(Throwable e){e.printStackTrace();showError(null,e);System.exit(-1);}}

	/**
	 * Gives the location of a component within a plausible container. 
	 */
	private static Point locateWithin(Dimension screen, Rectangle container, Dimension component){
		// Example: a container (100,100,400,300) and a 200x100 component give (200,200). If the
		// result would leave the screen, a container equal to the whole screen yields (0,0), which
		// also keeps centerOnScreen from calling back here endlessly; any other container falls
		// back to screen centering.
		int compX = container.x + (container.width - component.width) / 2;
		int compY = container.y + (container.height - component.height) / 2;
		if (compX < 0 || compY < 0 || compX + component.width > screen.width || compY + component.height > screen.height){
			if (container.x == 0 && container.y == 0 && container.width == screen.width && container.height == screen.height){
				return new Point(0, 0);
			}else{
				return centerOnScreen(component);
			}
		}else return new Point(compX, compY);
	}

	/**
	 * Gives the location of a component centered within the screen.
	 */
	public static Point centerOnScreen(Dimension frame){
		Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
		return locateWithin(screen, new Rectangle(0, 0, screen.width, screen.height), frame);
	}

	public static boolean showConfirm(Window parent, Object message, String title, boolean yesDefault){
		Window p = ensureOwner(parent, title);
		JButton yesButton = new JButton(switch (language){case GERMAN ->  "Ja"; case SLOVAK ->  "\u00c1no";default ->  "Yes";});
		yesButton.setPreferredSize(new Dimension(80, 23));
		styleButton(yesButton);
		JButton noButton = new JButton(switch (language){case GERMAN ->  "Nein"; case SLOVAK ->  "Nie";default ->  "No";});
		noButton.setPreferredSize(new Dimension(80, 23));
		styleButton(noButton);
		Object[] options = new Object[] { yesButton, noButton };
		JButton defaultOption = yesDefault ? yesButton : noButton;

		// Escape and window closing both choose the No button, so only an explicit Yes returns
		// true.
		boolean result = showOptionDialog(p, message, title, JOptionPane.QUESTION_MESSAGE, options, defaultOption, noButton) == yesButton;
		disposeTemporary(parent, p);
		return result;
	}

	public static void showMessage(Window parent, Object message, String title){
		Window p = ensureOwner(parent, title);
		JButton okButton = new JButton("OK");
		okButton.setPreferredSize(new Dimension(80, 23));
		styleButton(okButton);
		showOptionDialog(p, message, title, JOptionPane.INFORMATION_MESSAGE, new Object[] { okButton }, okButton, okButton);
		disposeTemporary(parent, p);
	}

	public static void showError(Window parent, Throwable error){
		String title = switch (language){case GERMAN ->  "Fehler"; case SLOVAK ->  "Chyba";default ->  "Error";};
		String m = error.getMessage();
		String message;
		// A null message falls back to the exception's simple class name.
		if (m == null) message = error.getClass().getSimpleName();
		else message = m;
		Window p = ensureOwner(parent, title);
		JButton okButton = new JButton("OK");
		okButton.setPreferredSize(new Dimension(70, 23));
		styleButton(okButton);
		showOptionDialog(p, message, title, JOptionPane.ERROR_MESSAGE, new Object[] { okButton }, okButton, okButton);
		disposeTemporary(parent, p);
	}

	private static Object showOptionDialog(Window parent, Object message, String title,
			int type, Object[] options, JButton defaultOption, final JButton closeOption)
	{
		// The custom options array supplies the buttons in place of those the option type would
		// create.
		JOptionPane optionPane = new JOptionPane(message, type, JOptionPane.YES_NO_OPTION, null, options, defaultOption);

		final JDialog dialog; {
			// Owners other than frames and dialogs get a fresh, never shown frame
			if (parent instanceof Frame) dialog = new JDialog((Frame) parent, title, true);
			else if (parent instanceof Dialog) dialog = new JDialog((Dialog) parent, title, true);
			else dialog = new JDialog(new JFrame("Null or unrecognized parent"), title, true);
		}

		// Tab is handled by the key listener instead of focus traversal
		dialog.setFocusTraversalKeys(KeyboardFocusManager.FORWARD_TRAVERSAL_KEYS, new HashSet());

		final Container contentPane = dialog.getContentPane();
		contentPane.add(optionPane);
		dialog.pack();

		Point centered;
		if (parent == null) centered = centerOnScreen(dialog.getSize());
		else centered = locateWithin(Toolkit.getDefaultToolkit().getScreenSize(), parent.getBounds(), dialog.getSize());

		dialog.setLocation(centered);
		dialog.setResizable(false);

		// The buttons never take focus (see styleButton), so keyboard choice relies on this
		// listener.
		dialog.addKeyListener(new DialogKeyListener(dialog, optionPane, closeOption, options));
		// Closing from the title bar records closeOption; JDialog's default close behaviour then
		// hides the dialog, which ends the modal wait.
		dialog.addWindowListener(new DialogCloseListener(optionPane, closeOption));

		for (Object o : options){
			JButton button = (JButton) o;
			button.addActionListener(new ButtonActionListener(optionPane, o, dialog));
		}
		dialog.setVisible(true); // blocks until user makes choice
		if (!(parent instanceof Frame) && !(parent instanceof Dialog)) dialog.getOwner().dispose(); // the fresh frame
		// Returns the button the listeners last stored, or the default option if the user
		// confirmed without changing it.
		return optionPane.getInitialValue();
	}

	/**
	 * Ensures the given owner is not null and is visible, or creates a temporary owner instead.
	 * <p>
	 * The temporary owner is an undecorated frame of zero size and will be disposed by {@link #disposeTemporary(Window, Window)}.
	 * @param window original owner
	 * @param title title of the original owner, can be used for temporary owner if it's necessary
	 * @return ensured owner
	 */
	private static Window ensureOwner(Window window, String title){
		// A visible owner is used as is; a null or hidden one is replaced so the dialog always has
		// a shown owner window.
		if (window != null && window.isVisible()) return window;

		//---Create a placeholder temporary window to be the parent for the OptionDialog---

		JFrame temporary = new JFrame(title);
		// Prevent disposal via Alt+F4
		temporary.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
		temporary.setIconImage(null);
		temporary.setUndecorated(true);
		temporary.setPreferredSize(new Dimension(0, 0));
		// A zero size centres to the exact middle of the screen, for example (960,540) on a
		// 1920x1080 screen.
		Point tempCenter = centerOnScreen(new Dimension(0, 0));
		temporary.setBounds(tempCenter.x, tempCenter.y, 0, 0);
		temporary.pack();
		temporary.setVisible(true);
		return temporary;
	}

	private static void disposeTemporary(Window original, Window current){
		// Identity check: a window that differs from the original can only be the temporary frame
		// from ensureOwner.
		if (original != current){ // temporary window
			current.dispose();
		}
	}

	private static void styleButton(JButton button){
		// Selection follows the pane's initial value rather than keyboard focus, and the margins
		// are zeroed to leave the fixed widths for the label.
		button.setFocusable(false);
		button.setFont(dialogFont);
		button.setMargin(buttonMargin);
	}
}
