/*
 * Integer button style codes; DEFAULT is 1, the next code 2.
 */
package app.widget;

public final class ButtonStyle {
	public static final int DEFAULT = 1;
	private static int lastStyle = DEFAULT + 1;
	private static final int[] VALUES = new int[]{DEFAULT, lastStyle};
}
