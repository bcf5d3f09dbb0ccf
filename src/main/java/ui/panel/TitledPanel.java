/*
 * Draws a non-opaque panel as a filled, rounded box with a border and a title line at its top. The
 * setters store one look value and repaint; setBorderWidth and setTitle also revalidate, because
 * getInsets grows with the border width. paintComponent draws the background, then the border,
 * then the title, so the title stays on top.
 */
package ui.panel;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Insets;
import java.awt.RenderingHints;

import javax.swing.JPanel;

/**
 * Panel drawn as a filled box with a rounded border and a title at its top.
 */
@SuppressWarnings("serial")
public class TitledPanel extends JPanel {
	private Color borderColor = Color.GRAY;
	private Color backgroundColor = Color.LIGHT_GRAY;
	private int borderWidth = 1;
	private int cornerRadius = 0;
	private String title = "";

	public TitledPanel() {
		// Not opaque, so Swing paints what lies behind the corners outside the rounded box.
		setOpaque(false);
	}

	public final void setBorderColor(Color borderColor) {
		this.borderColor = borderColor;
		repaint();
	}

	public final void setBorderWidth(int borderWidth) {
		this.borderWidth = borderWidth;
		revalidate();
		repaint();
	}

	public final void setCornerRadius(int cornerRadius) {
		this.cornerRadius = cornerRadius;
		repaint();
	}

	public final void setTitle(String title) {
		this.title = title;
		revalidate();
		repaint();
	}

	public final void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
		repaint();
	}

	@Override
	public Insets getInsets() {
		// The top inset leaves room for one line of the panel's font. For example, borderWidth 1
		// and a 15-pixel line height give insets 16, 3, 3, 3.
		int titleHeight = getFontMetrics(getFont()).getHeight();
		return new Insets(borderWidth + titleHeight, borderWidth + 2, borderWidth + 2, borderWidth + 2);
	}

	@Override
	protected void paintComponent(Graphics g) {
		// Works on a copy of the graphics, so the antialiasing hint and stroke do not reach later
		// painting; the copy is disposed at the end.
		Graphics2D g2d = (Graphics2D) g.create();
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
		// The stroke is centred on the outline, so shifting by half the width and shrinking by the
		// full width keeps the border inside the component.
		int half = borderWidth / 2;
		int width = getWidth() - borderWidth;
		int height = getHeight() - borderWidth;
		g2d.setColor(backgroundColor);
		// Arc sizes are diameters, hence twice the corner radius.
		g2d.fillRoundRect(half, half, width, height, 2 * cornerRadius, 2 * cornerRadius);
		g2d.setColor(borderColor);
		g2d.setStroke(new BasicStroke(borderWidth));
		g2d.drawRoundRect(half, half, width, height, 2 * cornerRadius, 2 * cornerRadius);
		FontMetrics metrics = g2d.getFontMetrics(getFont());
		g2d.setFont(getFont());
		// A baseline at borderWidth plus the ascent puts the top of the text just below the
		// border.
		g2d.drawString(title, borderWidth + 4, borderWidth + metrics.getAscent());
		g2d.dispose();
	}
}
