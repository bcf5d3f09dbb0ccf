/*
 * A Swing panel drawn as a rotary knob with a title, a value text, a dial and a strip of step
 * buttons. The value is an integer clamped to 0..maximum. getValue and setValue(float) convert it
 * to a float through scale and, in logarithmic mode, a piecewise-linear curve. Every change passes
 * through setValue(int), which picks one of 121 dial frames, redraws the shared face buffer,
 * refreshes the text and then calls the change listeners. Mouse drags turn the value by angle, and
 * the buttons step it through a lazily created timer.
 */
package ui.knob;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.net.URL;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeListener;

@SuppressWarnings("serial")
public class Knob extends JPanel {
	private JLabel buttonLabel;
	private JLabel scaleLabel;
	private JLabel invalidLabel;
	private JLabel titleLabel;
	private JLabel valueLabel;

	// transparent background
	private static final Color clearColor = new Color(0, 0, 0, 0);
	// background of the scale
	private static Image scaleImage = null;
	/**
	 * Painted once over the cap circle in the constructor.
	 */
	private static Image topShadowImage = null;
	// bodies of the knob (numbers 0 - 15, total 16)
	private static final Image[] bodyImages = new Image[16];
	// marks of the knob (numbers 0 - 120, total 121)
	private static final Image[] markImages = new Image[121];
	// combined knob (chosen by frameIndex)
	private final BufferedImage faceBuffer;
	// cap of the knob
	private final Image capBuffer;
	// parameter value
	int value = 0;
	/**
	 * Upper clamp for value, and the divisor for both the dial frame and the logarithmic mapping.
	 */
	private int maximum = 100;
	private int minimum = 0;
	// input values are scaled multiplying by scale before assignment
	private float scale = 1f;
	private float zoom = 1f;
	// is logarithmic mode enabled
	private boolean logarithmic = false;
	// is knob enabled (mouse control)
	boolean enabled = true;
	// is knob interactive (mouse control)
	boolean interactive = true;
	// is knob value valid
	boolean valid = true;
	// is knob parameter integer only (or float, displayed using specified
	// decimals)
	private boolean integerOnly = true;
	// is knob highlighted
	private boolean highlighted = false;
	// is knob in focus
	private boolean focused = false;
	// number of decimals (for float values)
	private int decimals = -1;
	// suffix appended to the displayed value
	private String suffix = "";
	// default (initial) value
	int defaultValue = 0;
	private int stepSize = 0;
	// do buttons below the knob show
	private boolean buttonsVisible = true;
	private boolean dirty = false;
	private boolean repaintPending = false;
	private Object[] extras = null;
	private boolean locked = false;
	private String label = null;
	// numbers 0 - 120, index of the mark image
	private int frameIndex = 0;
	/**
	 * Guards frameIndex between setValue, which writes it, and redraw, which reads it.
	 */
	private final Object frameLock = new Object();
	// color of cap fill
	private Color capColor = new Color(150, 140, 140);
	/**
	 * Held while capBuffer is drawn onto the face.
	 */
	private final Object capLock = new Object();

	// is dragged
	private boolean dragging = false;
	// start angle of dragging
	private float startAngle;
	// accumulated drag amount
	private float angleRemainder;
	// start value of dragging
	private int startValue;

	/**
	 * Raw list of ChangeListener objects, called in the order they were added.
	 */
	private final List changeListeners = new LinkedList();
	/**
	 * Created on demand by getTimer; HierarchyTimerCanceller cancels it and sets it back to null.
	 */
	Timer timer = null;
	/**
	 * The single tracked repeat task, set on a step-button press and cancelled on release.
	 */
	TimerTask repeatTask;

	static {
		// Images come from the classpath; a missing one prints a message and leaves its slot null.
		URL url = null;

		if ((url = Knob.class.getResource("/rkgui/knob/scale.png")) != null) {
			scaleImage = new ImageIcon(url).getImage();

		} else {
			System.err.println("Cannot load image");
			scaleImage = null;
		}

		if ((url = Knob.class.getResource("/rkgui/knob/topShadow.png")) != null) {
			topShadowImage = new ImageIcon(url).getImage();

		} else {
			System.err.println("Cannot load image");
			topShadowImage = null;
		}

		// pre-create images
		for (int i = 0; i < 16; i++) {
			// Names are padded to two digits, for example i = 7 gives body07.png.
			url = Knob.class
					.getResource("/rkgui/knob/body"
							+ ((i < 10) ? ("0" + i) : ("" + i)) + ".png");
			if (url != null) {
				bodyImages[i] = new ImageIcon(url).getImage();

			} else {
				System.err.println("Cannot load image");
			}
		}

		for (int i = 0; i < 121; i++) {
			// Names are padded to three digits, for example i = 42 gives mark042.png and i = 120
			// gives mark120.png.
			url = Knob.class
					.getResource("/rkgui/knob/mark"
							+ ((i < 10) ? ("00" + i) : ((i < 100) ? ("0" + i)
									: ("" + i))) + ".png");
			if (url != null) {
				markImages[i] = new ImageIcon(url).getImage();

			} else {
				System.err.println("Cannot load image");
			}
		}
	}

	public Knob() {
		// The sizes match the offsets redraw uses: the cap is drawn at (6,7) and the body and mark
		// at (4,5).
		capBuffer = new BufferedImage(26, 26, BufferedImage.TYPE_INT_ARGB);
		faceBuffer = new BufferedImage(39, 36, BufferedImage.TYPE_INT_ARGB);

		titleLabel = new JLabel();
		valueLabel = new JLabel();
		invalidLabel = new JLabel();
		scaleLabel = new JLabel();
		buttonLabel = new JLabel();

		// ======== this ========
		setOpaque(false);
		setLayout(new GridBagLayout());

		// ---- titleLabel ----
		titleLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		titleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		titleLabel.setText("Title:");
		// A negative ipady pulls the text rows tighter.
		add(titleLabel, new GridBagConstraints(GridBagConstraints.RELATIVE,
				GridBagConstraints.RELATIVE, 1, 1, 0.0, 0.0,
				GridBagConstraints.CENTER, GridBagConstraints.HORIZONTAL,
				new Insets(0, 0, 0, 0), 0, -2));

		// ---- valueLabel ----
		valueLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		valueLabel.setHorizontalAlignment(SwingConstants.CENTER);
		valueLabel.setText("0");
		add(valueLabel, new GridBagConstraints(
				/* gridx */0, /* gridy */1, 1, 1, 1.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.HORIZONTAL, new Insets(0, 0, 0, 0), 0, -2));

		// ---- invalidLabel ----
		invalidLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		invalidLabel.setHorizontalAlignment(SwingConstants.CENTER);
		invalidLabel.setIcon(new ImageIcon(getClass().getResource(
				"/rkgui/knob/invalid.png")));
		invalidLabel.setFocusable(false);
		invalidLabel.setRequestFocusEnabled(false);
		invalidLabel.setVerifyInputWhenFocusTarget(false);
		invalidLabel.addMouseListener(new InvalidLabelPressListener(this));
		invalidLabel.addMouseMotionListener(new InvalidLabelDragListener(this));
		// invalidLabel and scaleLabel share grid row 2, so the invalid icon sits in the same cell
		// as the dial and shows only while valid is false.
		add(invalidLabel, new GridBagConstraints(
				/* gridx */0, /* gridy */2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// ---- scaleLabel ----
		scaleLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		scaleLabel.setHorizontalAlignment(SwingConstants.CENTER);
		scaleLabel.setIcon(new ImageIcon(getClass().getResource(
				"/rkgui/knob/scale.png")));
		scaleLabel.setDoubleBuffered(true);
		scaleLabel.addMouseListener(new ScaleLabelPressListener(this));
		scaleLabel.addMouseMotionListener(new ScaleLabelDragListener(this));
		add(scaleLabel, new GridBagConstraints(
				/* gridx */0, /* gridy */2, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(0, 0, 0, 0), 0, 0));

		// ---- buttonLabel ----
		buttonLabel.setFont(new Font("Dialog", Font.PLAIN, 10));
		buttonLabel.setHorizontalAlignment(SwingConstants.CENTER);
		buttonLabel.setIcon(new ImageIcon(getClass().getResource(
				"/rkgui/knob/buttons.png")));
		buttonLabel.addMouseListener(new ButtonsMouseListener(this));
		add(buttonLabel, new GridBagConstraints(
				/* gridx */0, /* gridy */3, 1, 1, 0.0, 0.0, GridBagConstraints.CENTER,
				GridBagConstraints.NONE, new Insets(1, 0, 0, 0), 0, 0));

		// The cap is painted a single time, as a filled circle with the shadow image on top.
		Graphics g = capBuffer.getGraphics();
		g.setColor(capColor);
		g.fillOval(0, 0, 26, 26);

		g.drawImage(topShadowImage, 0, 0, null);

		// The face must be drawn before it is wrapped in an icon, so the first paint already shows
		// the dial.
		redraw();
		// create new icon from image buffer
		scaleLabel.setIcon(new ImageIcon(faceBuffer, null));

		invalidLabel.setVisible(!valid);

		// value and defaultValue are both 0 here, so setValue sees no change and returns; the
		// value label already reads "0".
		setValue(defaultValue);

		addHierarchyListener(new HierarchyTimerCanceller(this));
	}

	/**
	 * Marks the value valid again and hides the overlay; when it is already valid nothing happens.
	 */
	void hideInvalid(boolean invisible) {
		if (!valid) {
			valid = true;
			invalidLabel.setVisible(false);
		}
	}

	@Override
	public void setToolTipText(String text) {
		super.setToolTipText(text);
		titleLabel.setToolTipText(text);
		valueLabel.setToolTipText(text);
		scaleLabel.setToolTipText(text);
		buttonLabel.setToolTipText(text);

	}

	@Override
	public String getToolTipText() {
		return super.getToolTipText();
	}

	/**
	 * @return the value
	 */
	public final float getValue() {
		// In logarithmic mode v/maximum goes through the curve and is scaled back up. With maximum
		// 100, value 50 and scale 1, 0.5 maps to 0.1255 and the result is 12.55. In linear mode it
		// is value/scale, so 25 with scale 10 gives 2.5.
		int v = value;
		float result;
		if (logarithmic) {
			if (maximum > 0) {
				float min = 0;
				final float max = maximum;
				float m = ((float) v) / maximum;
				m = applyCurve(m);
				result = (m * (max - min) + min) / scale;

			} else {
				result = 0;
			}

		} else {
			result = v / scale;
		}

		return result;
	}

	/**
	 * @param v
	 *            the value to set
	 */
	public final void setValue(float v) {
		// Reverses getValue: 12.55 with maximum 100 and scale 1 becomes 0.1255, the inverse curve
		// maps that to 0.5, and 0.5 times 100 rounds to 50.
		int newValue;
		if (logarithmic) {
			if (this.maximum > 0) {
				float max = this.maximum;
				v = v * this.scale / max;
				float real = applyCurveInv(v);
				newValue = round(real * (max));

			} else {
				newValue = 0;
			}

		} else {
			newValue = round(v * this.scale);
		}

		if (newValue > this.maximum) {
			newValue = this.maximum;
		}

		if (newValue < 0) {
			newValue = 0;
		}

		setValue(newValue);
	}

	/**
	 * @param v
	 *            the value to set
	 */
	public final void setValue(int v) {
		// Clamps to 0..maximum and does the rest only when the value changed. The frame is
		// value/maximum*120, rounded, so 50 of 100 gives frame 60. A maximum of 0 keeps frame 0.
		int old = value;
		value = v;
		if (value > maximum) {
			value = maximum;
		}
		if (value < 0) {
			value = 0;
		}
		if (value != old) {
			int fi = 0;
			if (maximum > 0) {
				fi = round(((float) value) / maximum * 120);
			}

			if (fi < 0) {
				fi = 0;
			}
			if (fi > 120) {
				fi = 120;
			}
			synchronized (frameLock) {
				frameIndex = fi;
			}
			redraw();
			scaleLabel.repaint();

			updateText();

			Iterator it = changeListeners.iterator();
			while (it.hasNext()) {
				ChangeListener listener = (ChangeListener) it.next();
				// Listeners get a null event and must read the value back through getValue.
				listener.stateChanged(null);
			}
		}
	}

	/**
	 * The stored integer stays as it is; only the float view through getValue and setValue(float)
	 * changes.
	 */
	public final void setScale(float scale) {
		this.scale = scale;
		updateText();
	}

	public final void setTitle(String title) {
		titleLabel.setText(title);
		titleLabel.setVisible(true);
	}

	@Override
	public boolean isEnabled() {
		return enabled;
	}

	/**
	 * Updates the knob's flag and the labels' enabled states; the panel's inherited enabled state
	 * is not set here.
	 */
	@Override
	public void setEnabled(boolean enabled) {
		if (this.enabled != enabled) {
			this.enabled = enabled;
			titleLabel.setEnabled(this.enabled);
			valueLabel.setEnabled(this.enabled);
			scaleLabel.setEnabled(this.enabled);
			scaleLabel.setIcon(new ImageIcon(faceBuffer, null));

			buttonLabel.setEnabled(this.enabled);

			// Disabling ends any drag that is under way.
			if (!this.enabled) {
				dragging = false;
			}
		}
	}

	public final void setSuffix(String suffix) {
		this.suffix = suffix;
		updateText();
	}

	public final void addChangeListener(ChangeListener listener) {
		changeListeners.add(listener);
	}

	public final void setButtonsVisible(boolean visible) {
		this.buttonsVisible = visible;

		buttonLabel.setVisible(buttonsVisible);
	}

	/**
	 * Changes how the stored integer is read; it neither converts the value nor refreshes the
	 * text.
	 */
	public final void enableLogarithmic(boolean enable) {
		logarithmic = enable;
	}

	/**
	 * A raw integer, not scaled, used by the middle button and by ctrl-click.
	 */
	public final void setDefaultValue(int defaultValue) {
		this.defaultValue = defaultValue;
	}

	public final void setTextColor(Color color) {
		titleLabel.setForeground(color);
		valueLabel.setForeground(color);
	}

	/**
	 * Java's Timer(String) starts a named, non-daemon thread, which runs until the timer is
	 * cancelled.
	 */
	final Timer getTimer() {
		if (timer == null) {
			timer = new Timer("Knob-timer");
		}
		return timer;
	}

	private void updateText() {
		// Shows the raw stored integer plus the suffix.
		if (integerOnly) {
			StringBuilder text = new StringBuilder();
			text.append(value);
			text.append(suffix);

			valueLabel.setText(text.toString());

		} else {
			float value = getValue();

			// Decimals 1 to 6 round the float first; -1 and 0 leave it for the steps below.
			switch (this.decimals) {
				default:
				{
					// nothing for: -1 full accuracy, 0 integer
					break;
				}
				case 1:
				{
					value = round(value * 10) / 10f;
					break;
				}
				case 2:
				{
					value = round(value * 100) / 100f;
					break;
				}
				case 3:
				{
					value = round(value * 1000) / 1000f;
					break;
				}
				case 4:
				{
					value = round(value * 10000) / 10000f;
					break;
				}
				case 5:
				{
					value = round(value * 100000) / 100000f;
					break;
				}
				case 6:
				{
					value = round(value * 1000000) / 1000000f;
					break;
				}
			}
			StringBuilder text = new StringBuilder();

			// Decimals 0 shows a rounded integer, and -1 shows the float's full string form.
			if (this.decimals == 0) {
				text.append(round(value));

			} else {
				// cut off digits beyond the requested decimals

				text.append(value);

				if (this.decimals > 0) {
					int dot = text.indexOf(".");
					if (dot != -1) {
						int len = text.length();
						// Digits past the requested count are cut from the string. For "3.1400001"
						// with 2 decimals, len is 9 and dot is 1, so cc is 5 and the text becomes
						// "3.14".
						int cc = len - 1 - dot - this.decimals;
						if (cc > 0) {
							text.delete(len - cc, len);
						}
					}
				}
			}
			text.append(suffix);
			valueLabel.setText(text.toString());
		}
	}

	// render the rotary part of the knob
	private void redraw() {

		// Clears the face to transparent, then layers scale, cap, body and mark on top of each
		// other.
		synchronized (faceBuffer) {
			Graphics2D g2d = (Graphics2D) faceBuffer.getGraphics();
			g2d.setBackground(clearColor);
			g2d.clearRect(0, 0, faceBuffer.getWidth(), faceBuffer.getHeight());

			int fi;
			synchronized (frameLock) {
				fi = frameIndex;
			}

			// draw images in correct order
			g2d.drawImage(scaleImage, 0, 0, null);
			// prevent from modification while drawing
			synchronized (capLock) {
				g2d.drawImage(capBuffer, 6, 7, null);
			}
			// Body images cycle every 16 frames, so frame 60 uses body 12; the mark image uses the
			// frame index directly.
			g2d.drawImage(bodyImages[fi % 16], 4, 5, null);
			g2d.drawImage(markImages[fi], 4, 5, null);
		}
	}

	// curve for logarithmic value mapping
	private static float applyCurve(float value) {
		// Piecewise linear through (0,0), (0.2,0.0215), (0.4,0.0702), (0.6,0.1808), (0.8,0.4315)
		// and (1,1), so the low half of the travel covers only a small part of the range.
		if (value < 0.6f) {
			if (value < 0.2f) {
				return value * 0.1074519f;

			} else if (value < 0.4f) {
				return value * 0.2436939f - 0.0272484f;

			} else {
				return value * 0.5526816f - 0.1508435f;
			}

		} else if (value < 0.8f) {
			return value * 1.253445f - 0.5713013f;

		} else {
			return value * 2.842728f - 1.842728f;
		}
	}

	// applyCurve^(-1)
	private static float applyCurveInv(float value) {
		// The breakpoints are the curve's outputs at 0.2, 0.4, 0.6 and 0.8; for example 0.1807655
		// maps back to 0.6.
		if (value < 0.1807655f) {
			if (value < 0.02149039f) {
				return value * 9.306486f;
				
			} else if (value < 0.07022917f) {
				return value * 4.103508f + 0.111814f;
				
			} else {
				return value * 1.80936f + 0.2729301f;
			}
			
		} else if (value < 0.4314544f) {
			return value * 0.7978016f + 0.455785f;
			
		} else {
			return value * 0.3517748f + 0.6482252f;
		}
	}

	// round value
	private static int round(float value) {
		// Rounds half away from zero: 2.5 gives 3 and -2.5 gives -3.
		if (value >= 0) {
			return (int) (value + 0.5f);

		} else {
			return (int) (value - 0.5f);
		}
	}

	// internal drag-related methods
	void releaseDrag(MouseEvent e) {
		// Only a left-button release ends a drag.
		if (e.getButton() == MouseEvent.BUTTON1) {
			dragging = false;
		}
	}

	void dragValue(MouseEvent e) {
		if (dragging) {
			// Angles are taken around (19,19) in the label; a point exactly at the centre is
			// skipped because it has no direction.
			int x = e.getX() - 19;
			int y = e.getY() - 19;
			if (x != 0 || y != 0) {
				float current = (float) Math.atan2(y, x);
				float d = current - startAngle;
				// Wrapping the step into roughly -π..π stops a jump of about 2π when the pointer
				// crosses the left side, where atan2 changes sign.
				if (d > 3.14f) {
					d -= 2 * (float) Math.PI;

				} else if (d < -3.14f) {
					d += 2 * (float) Math.PI;
				}

				// One radian moves maximum/5 units, so with maximum 100 a turn of 0.1 rad adds 2.
				// The remainder piles up from the drag's start and is not clamped, so turning past
				// an end has to be undone before the value moves back.
				angleRemainder += d * maximum / 5f;
				int newValue = startValue + round(angleRemainder);
				setValue(newValue);
				// Moving the reference angle on each event makes d the step since the last event.
				startAngle = current;
			}
		}
	}

	void startDrag(MouseEvent e) {
		if ((enabled & interactive) & (e.getButton() == MouseEvent.BUTTON1)) {
			// Ctrl with a left click resets to the default. Setting value to MAX_VALUE first
			// forces setValue to redraw and notify.
			if (e.isControlDown()) {
				// ctrl + left click - reset to default
				dragging = false;
				if (!valid) {
					hideInvalid(true);
					value = Integer.MAX_VALUE;
				}
				setValue(defaultValue);

			} else {
				// remove invalid icon on any click
				if (!valid) {
					hideInvalid(true);
					// Setting a different value and then restoring the current one forces a redraw
					// and a listener call for an unchanged value once the invalid state is
					// cleared.
					int current = value;
					value = Integer.MAX_VALUE;
					setValue(current);
				}
				int x = e.getX() - 19;
				int y = e.getY() - 19;
				if (x == 0 && y == 0) {
					startAngle = 0;

				} else {
					startAngle = (float) Math.atan2(y, x);
				}
				// no rest
				angleRemainder = 0;

				// Later drag events add their rounded remainder to this value.
				startValue = value;
				dragging = true;
			}
		}
	}
}
