/*
 * Draws a rectangular button with a centered label, a two-pixel bevel and a dotted focus frame,
 * and reports clicks to ActionListeners. The pressed flag is the toggled state and selects the
 * checked color; only setPressed and toggle change it. The separate armed flag is set by the mouse
 * and key listeners while the button is held (only when latching). It flips the bevel and shifts
 * the label by one pixel. Those listeners read and write the package-private fields and fire each
 * ActionEvent themselves.
 */
package app.widget;

import java.awt.BasicStroke;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Stroke;
import java.awt.event.ActionListener;
import java.awt.geom.AffineTransform;
import java.util.LinkedList;
import java.util.List;

import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public final class ToggleButton extends JComponent {

	private static final Font LABEL_FONT = new Font("Dialog", Font.PLAIN, 10);
	/**
	 * A one-pixel dash pattern, so the focus frame is dotted.
	 */
	private static final Stroke FOCUS_STROKE = new BasicStroke(1.0f, BasicStroke.CAP_BUTT, BasicStroke.JOIN_BEVEL, 0.0f, new float[]{1.0f}, 0.0f);


	/**
	 * Guards the check-and-set of pressed in setPressed; the repaint is issued after the lock is
	 * released.
	 */
	private final Object lock = new Object();
	private boolean pressed = false;
	boolean armed = false;
	private final JLabel label;
	private Color baseColor = new Color(160, 140, 120);
	private Color darkColor = null;
	private Color darkerColor = null;
	private Color lightColor = null;
	private Color lighterColor = null;
	private Color checkedColor = new Color(230, 220, 100);
	private Color checkedDarkColor = null;
	private Color checkedDarkerColor = null;
	private Color checkedLightColor = null;
	private Color checkedLighterColor = null;
	/**
	 * Only when true do mouse and space presses arm the button; actions fire either way.
	 */
	boolean latching = false;
	final List listeners = new LinkedList();
	boolean focused = false;
	private Image image = null;
	private int style = ButtonStyle.DEFAULT;
	private boolean focusEnabled = true;

	public ToggleButton() {
		super();
		this.enableInputMethods(true);
		label = new JLabel("Title");
		label.setFont(LABEL_FONT);
		label.setForeground(Color.black);
		label.setHorizontalAlignment(SwingConstants.CENTER);
		this.setLayout(new BorderLayout());
		this.add(label, BorderLayout.CENTER);
		setFocusable(true);
		updateColors();
		addMouseListener(new ToggleButtonMouseListener(this));
		addFocusListener(new ToggleButtonFocusListener(this));
		addKeyListener(new ToggleButtonKeyListener(this));
	}

	/**
	 * Reports the requested focusability, which differs from the effective one while the button is
	 * disabled.
	 */
	public final boolean isFocusable() {
		return focusEnabled;
	}

	public final void setFocusable(boolean focus) {
		this.focusEnabled = focus;
		super.setFocusable(this.focusEnabled && this.isEnabled());
	}

	public final void setEnabled(boolean enable) {
		// Acts only on a real change, so repeated calls neither touch the label nor reset
		// focusability.
		if (enable != this.isEnabled()) {
			super.setEnabled(enable);
			this.label.setEnabled(enable);
			super.setFocusable(this.focusEnabled && enable);
		}
	}

	public final void setText(String text) {
		this.label.setText(text);
	}

	public final void setFont(Font font) {
		this.label.setFont(font);
	}

	public final Font getFont() {
		return this.label.getFont();
	}

	public final void setIcon(Icon icon) {
		this.label.setIcon(icon);
	}

	public final void setPressed(boolean down) {
		boolean repaint = false;
		synchronized (lock) {
			if (this.pressed != down) {
				this.pressed = down;
				repaint = true;
			}
		}
		if (repaint) {
			this.repaint();
		}
	}

	public final void toggle() {
		this.setPressed(!this.pressed);
	}

	public final boolean isPressed() {
		return this.pressed;
	}

	public final void setLatching(boolean b) {
		this.latching = b;
	}

	public final void setForeground(Color color) {
		this.label.setForeground(color);
	}

	public final Color getForeground() {
		return this.label.getForeground();
	}

	public final void setBaseColor(Color color) {
		this.baseColor = color;
		this.updateColors();
		this.repaint();
	}

	public final void setCheckedColor(Color color) {
		this.checkedColor = color;
		this.updateColors();
		this.repaint();
	}

	public final void addActionListener(ActionListener listener) {
		listeners.add(listener);
	}

	protected final void paintChildren(Graphics g) {
		// In the default style only armed shifts the children one pixel down and right. The old
		// transform is restored afterwards so later painting is not offset.
		this.label.setBackground(getFillColor());
		boolean shift = style == ButtonStyle.DEFAULT ? armed : this.pressed || armed;
		if (shift) {
			Graphics2D g2d = (Graphics2D)g;
			AffineTransform oldXform = g2d.getTransform();
			AffineTransform newXform = new AffineTransform();
			newXform.translate(1, 1);
			g2d.transform(newXform);
			super.paintChildren(g);
			g2d.setTransform(oldXform);
		} else {
			super.paintChildren(g);
		}
	}

	protected final void paintComponent(Graphics g) {
		int width = this.getWidth();
		int height = this.getHeight();
		Color fillColor = getFillColor();
		// Only the default style lets pressed pick the checked palette. These locals shadow the
		// fields: lightest is two brighten steps, lighter one, darker two darken steps, darkest
		// one.
		boolean checked = style == ButtonStyle.DEFAULT ? pressed : false;
		Color lightestColor = checked ? checkedLighterColor : lighterColor;
		Color lighterColor = checked ? checkedLightColor : lightColor;
		Color darkerColor = checked ? checkedDarkerColor : this.darkerColor;
		Color darkestColor = checked ? checkedDarkColor : darkColor;

		boolean inverted = style == ButtonStyle.DEFAULT ? armed : this.pressed || armed;
		// Swaps the inner light and dark lines and the outer pair likewise, so the bevel reads as
		// sunken.
		if (inverted) {
			Color temp = lighterColor;
			lighterColor = darkestColor;
			darkestColor = temp;
			temp = lightestColor;
			lightestColor = darkerColor;
			darkerColor = temp;
		}



		g.setColor(fillColor);
		// The fill stops two pixels from each edge, leaving the outer row (0, width−1, height−1)
		// and inner row (1, width−2, height−2) for the bevel.
		g.fillRect(2, 2, width - 4, height - 4);


		g.setColor(darkestColor);
		g.drawLine(1, height - 2, width - 2, height - 2);
		g.drawLine(width - 2, 1, width - 2, height - 2);
		g.setColor(darkerColor);
		g.drawLine(0, height - 1, width - 1, height - 1);
		g.drawLine(width - 1, 0, width - 1, height - 1);

		g.setColor(lighterColor);
		g.drawLine(1, 1, width - 3, 1);
		g.drawLine(1, 1, 1, height - 3);
		g.setColor(lightestColor);
		g.drawLine(0, 0, width - 2, 0);
		g.drawLine(0, 0, 0, height - 2);


		if (this.focused) {
			Graphics2D g2d = (Graphics2D)g.create();
			g2d.setStroke(FOCUS_STROKE);
			// Each channel is shifted by 128 and wrapped into 0–255 to contrast with the fill; the
			// default base (160,140,120) gives (32,12,248).
			int r = ((fillColor.getRed() + 128) & 0xFF);
			int gr = ((fillColor.getGreen() + 128) & 0xFF);
			int b = ((fillColor.getBlue() + 128) & 0xFF);
			g2d.setColor(new Color(r, gr, b));
			g2d.drawRect(2, 2, width - 5, height - 5);
			g2d.dispose();
		}
	}

	private Color getFillColor() {
		if (style == ButtonStyle.DEFAULT) {
			if (this.pressed) {
				return checkedColor;
			} else {
				return baseColor;
			}
		} else {
			return baseColor;
		}
	}

	private void updateColors() {
		// Each step multiplies or divides by 0.8. The default base (160,140,120) darkens to
		// (128,112,96) and then to (102,89,76).
		this.darkColor = darken(baseColor, 0.80f);
		this.darkerColor = darken(this.darkColor, 0.80f);
		this.lightColor = brighten(baseColor, 0.80f);
		this.lighterColor = brighten(this.lightColor, 0.80f);


		this.checkedDarkColor = darken(this.checkedColor, 0.80f);
		this.checkedDarkerColor = darken(this.checkedDarkColor, 0.80f);
		this.checkedLightColor = brighten(this.checkedColor, 0.80f);
		this.checkedLighterColor = brighten(this.checkedLightColor, 0.80f);
	}

	private static Color brighten(Color color, float f) {
		int r = color.getRed();
		int g = color.getGreen();
		int b = color.getBlue();
		// Division cannot lift zero, so pure black becomes (5,5,5). Nonzero channels below 5 are
		// raised to 5 first, e.g. 3 → 5 → 6. Zero channels of a non-black color stay 0.
		if (r == 0 && g == 0 && b == 0) {
			return new Color(5, 5, 5);
		}
		if (r > 0 && r < 5) {
			r = 5;
		}
		if (g > 0 && g < 5) {
			g = 5;
		}
		if (b > 0 && b < 5) {
			b = 5;
		}

		// Capped at 255 so the result is a valid Color component.
		int rf = Math.min((int)(r / f), 255);
		int gf = Math.min((int)(g / f), 255);
		int bf = Math.min((int)(b / f), 255);
		return new Color(rf, gf, bf);
	}

	private static Color darken(Color color, float f) {
		int r = Math.max((int)(color.getRed() * f), 0);
		int g = Math.max((int)(color.getGreen() * f), 0);
		int b = Math.max((int)(color.getBlue() * f), 0);
		return new Color(r, g, b);
	}
}
