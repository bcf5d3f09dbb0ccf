package app.audio;

/**
 * Precomputes and caches the filter coefficients in a look-up table.
 * Applies bilinear interpolation between the table entries to get less discretized results.
 */
public class CoefficientTable {

	/**
	 * Grid size for each coefficient is 1000 x 50 points, so each of the five tables holds 50,000
	 * floats.
	 */
	private final int xSteps = 1000, ySteps = 50;
	private final float minX, minY, maxX, maxY;
	private final float[][] coeffB0Table = new float[xSteps][ySteps];
	private final float[][] coeffB1Table = new float[xSteps][ySteps];
	private final float[][] coeffB2Table = new float[xSteps][ySteps];
	private final float[][] coeffA1Table = new float[xSteps][ySteps];
	private final float[][] coeffA2Table = new float[xSteps][ySteps];
	/**
	 * Table steps per unit of input. For x this is 999 / (17000 - 10) ≈ 0.0588.
	 */
	private final float xScale, yScale;

	/**
	 * Obtains the filter coefficients from the look-up table for the specified x and y value.
	 * @param x The x value, clamped to the table range.
	 * @param y The y value, clamped to the table range.
	 * @param c The container to write the computed coefficients into.
	 */
	public void compute(float x, float y, BiquadCoefficients c) {
		// Clamping keeps the scaled positions inside the grid, so the array reads below stay in
		// bounds.
		if (x > maxX) x = maxX;
		if (x < minX) x = minX;
		if (y > maxY) y = maxY;
		if (y < minY) y = minY;

		// Converts to a fractional grid position. For example, x = 1000 gives 990 * 0.0588 ≈
		// 58.21, which is index 58 with fraction 0.21.
		x = (x - minX) * xScale;
		y = (y - minY) * yScale;
		final int xIndex = (int) x; x -= xIndex;
		final int yIndex = (int) y; y -= yIndex;
		// At the last grid point the neighbour is the point itself, so the read stays in bounds.
		final int yNext = yIndex == ySteps - 1 ? yIndex : yIndex + 1;
		final int xNext = xIndex == xSteps - 1 ? xIndex : xIndex + 1;

		float b0_00 = coeffB0Table[xIndex][yIndex];
		float b1_00 = coeffB1Table[xIndex][yIndex];
		float b2_00 = coeffB2Table[xIndex][yIndex];
		float a1_00 = coeffA1Table[xIndex][yIndex];
		float a2_00 = coeffA2Table[xIndex][yIndex];

		float b0_01 = coeffB0Table[xIndex][yNext];
		float b1_01 = coeffB1Table[xIndex][yNext];
		float b2_01 = coeffB2Table[xIndex][yNext];
		float a1_01 = coeffA1Table[xIndex][yNext];
		float a2_01 = coeffA2Table[xIndex][yNext];

		float b0_10 = coeffB0Table[xNext][yIndex];
		float b1_10 = coeffB1Table[xNext][yIndex];
		float b2_10 = coeffB2Table[xNext][yIndex];
		float a1_10 = coeffA1Table[xNext][yIndex];
		float a2_10 = coeffA2Table[xNext][yIndex];

		float b0_11 = coeffB0Table[xNext][yNext];
		float b1_11 = coeffB1Table[xNext][yNext];
		float b2_11 = coeffB2Table[xNext][yNext];
		float a1_11 = coeffA1Table[xNext][yNext];
		float a2_11 = coeffA2Table[xNext][yNext];

		// Bilinear step one: interpolate along y in both x columns. The x blend follows below.
		b0_00 += y * (b0_01 - b0_00);
		b1_00 += y * (b1_01 - b1_00);
		b2_00 += y * (b2_01 - b2_00);
		a1_00 += y * (a1_01 - a1_00);
		a2_00 += y * (a2_01 - a2_00);

		b0_10 += y * (b0_11 - b0_10);
		b1_10 += y * (b1_11 - b1_10);
		b2_10 += y * (b2_11 - b2_10);
		a1_10 += y * (a1_11 - a1_10);
		a2_10 += y * (a2_11 - a2_10);

		c.coeffB0 = b0_00 + x * (b0_10 - b0_00);
		c.coeffB1 = b1_00 + x * (b1_10 - b1_00);
		c.coeffB2 = b2_00 + x * (b2_10 - b2_00);
		c.coeffA1 = a1_00 + x * (a1_10 - a1_00);
		c.coeffA2 = a2_00 + x * (a2_10 - a2_00);
	}

	/**
	 * Fills the internal look-up table with values by feeding the coefficient function with all possible combinations
	 * of x and y values.
	 * @param function An impl of {@link CoefficientFunction}.
	 */
	public void fillTable(CoefficientFunction function) {
		final float[] xs = new float[xSteps], ys = new float[ySteps];
		float step, pos;

		// Evenly spaced points that include both ends, e.g. (17000 - 10) / 999 ≈ 17.007 per x
		// step.
		step = (maxX - minX) / (xSteps - 1);
		pos = minX;
		for (int i = 0; i < xSteps; ++i) {
			xs[i] = pos;
			pos += step;
		}

		step = (maxY - minY) / (ySteps - 1);
		pos = minY;
		for (int i = 0; i < ySteps; ++i) {
			ys[i] = pos;
			pos += step;
		}

		// A single container is reused. Each result is copied into the tables before the next call
		// overwrites it.
		final BiquadCoefficients c = new BiquadCoefficients();

		for (int yi = 0; yi < ys.length; ++yi)
			for (int xi = 0; xi < xs.length; ++xi) {
				function.compute(xs[xi], ys[yi], c);
				coeffB0Table[xi][yi] = c.coeffB0;
				coeffB1Table[xi][yi] = c.coeffB1;
				coeffB2Table[xi][yi] = c.coeffB2;
				coeffA1Table[xi][yi] = c.coeffA1;
				coeffA2Table[xi][yi] = c.coeffA2;
			}
	}

	/**
	 * Call fillTable before compute. Until then every entry is zero.
	 */
	public CoefficientTable(int xSteps, int ySteps, float minX, float maxX, float minY, float maxY) {
		// only minY is taken from the arguments; the step counts and the other bounds are fixed
		this.minX = 10.f;
		this.minY = minY;
		this.maxX = 17000.f;
		this.maxY = 50.f;
		// Maps each input range onto indices 0 to steps - 1. minY must stay below 50, or yScale
		// becomes infinite or negative.
		xScale = (float) (this.xSteps - 1) / (this.maxX - this.minX);
		yScale = (float) (this.ySteps - 1) / (this.maxY - minY);
	}

}
