/*
 * Holds two unrelated jobs. An instance turns FilterSettings (type, frequency, resonance, gain)
 * into normalized biquad coefficients for one sample rate. The static helpers query a remote
 * service for update notices and keep a per-install serial number in a local file. getSerialNumber
 * reads that number or, on first use, creates it with generateSerialNumber and saves it;
 * checkForUpdate sends it along with the app name, version and info.
 */
package app.audio;

import java.awt.Desktop;
import java.awt.Window;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.net.URLConnection;
import java.net.URLEncoder;

import app.dialog.OptionDialogs;

public class UpdateChecker {

	private final float sampleRate;


	public UpdateChecker(float sampleRate) {
		super();
		this.sampleRate = sampleRate;
	}


	/**
	 * Each case maps frequency to w0 = 2π·f/sampleRate and divides every coefficient by a0, so
	 * callers treat a0 as 1. LPF example with f = 1000, sampleRate = 48000 and resonance 1: w0 ≈
	 * 0.1309, cos ≈ 0.9914, sin ≈ 0.1305, a ≈ 0.0653 and a0 ≈ 1.0653. That gives b0 = b2 ≈ 0.0040,
	 * b1 ≈ 0.0080, a1 ≈ −1.8614 and a2 ≈ 0.8775. Since b0+b1+b2 equals 1+a1+a2, the gain at DC is
	 * 1.
	 */
	public final void computeCoefficients(FilterSettings filterParams, BiquadCoefficients output) {
		switch (filterParams.type) {
			case EQ_LOW_SHELF: {
				double w0 = 2 * Math.PI * filterParams.frequency / sampleRate;
				double A = filterParams.resonance;
				double G = filterParams.gain;
				// Gain is in decibels. Dividing by 40 instead of 20 yields the square root of the
				// linear gain, e.g. 6 dB gives g ≈ 1.413.
				double g = Math.pow(10, G / 40);
				// The root's argument must not be negative; otherwise Math.sqrt returns NaN and
				// every coefficient becomes NaN.
				double a = Math.sin(w0) * Math.sqrt((g * g + 1) / A - (g - 1) * (g - 1));

				double a0 = g + 1 + (g - 1) * Math.cos(w0) + a;
				output.coeffB0 = (float)(g * (g + 1 - (g - 1) * Math.cos(w0) + a) / a0);
				output.coeffB1 = (float)(g * 2 * (g - 1 - (g + 1) * Math.cos(w0)) / a0);
				output.coeffB2 = (float)(g * (g + 1 - (g - 1) * Math.cos(w0) - a) / a0);
				output.coeffA1 = (float)(-2 * (g - 1 + (g + 1) * Math.cos(w0)) / a0);
				output.coeffA2 = (float)((g + 1 + (g - 1) * Math.cos(w0) - a) / a0);
				break;
			}

			case EQ_HIGH_SHELF: {
				double w0 = 2 * Math.PI * filterParams.frequency / sampleRate;
				double A = filterParams.resonance;
				double G = filterParams.gain;
				double g = Math.pow(10, G / 40);
				double a = Math.sin(w0) * Math.sqrt((g * g + 1) / A - (g - 1) * (g - 1));

				double a0 = g + 1 - (g - 1) * Math.cos(w0) + a;
				output.coeffB0 = (float)(g * (g + 1 + (g - 1) * Math.cos(w0) + a) / a0);
				output.coeffB1 = (float)(g * -2 * (g - 1 + (g + 1) * Math.cos(w0)) / a0);
				output.coeffB2 = (float)(g * (g + 1 + (g - 1) * Math.cos(w0) - a) / a0);
				output.coeffA1 = (float)(2 * (g - 1 - (g + 1) * Math.cos(w0)) / a0);
				output.coeffA2 = (float)((g + 1 - (g - 1) * Math.cos(w0) - a) / a0);
				break;
			}

			case EQ_PEAK: {
				double w0 = 2 * Math.PI * filterParams.frequency / sampleRate;
				double A = filterParams.resonance;
				double G = filterParams.gain;
				double g = Math.pow(10, G / 40);
				// Resonance acts as the bandwidth factor. At 0 dB, g is 1, so the numerator equals
				// the denominator and the signal passes unchanged.
				double b = Math.sin(w0) / (2 * A);

				double a0 = 1 + b / g;
				output.coeffB0 = (float)((1 + b * g) / a0);
				output.coeffB1 = (float)(-2 * Math.cos(w0) / a0);
				output.coeffB2 = (float)((1 - b * g) / a0);
				output.coeffA1 = output.coeffB1;
				output.coeffA2 = (float)((1 - b / g) / a0);
				break;
			}

			case RESONATOR: {
				double w0 = 2 * Math.PI * filterParams.frequency / sampleRate;
				double A = filterParams.resonance;
				double q = -Math.cos(w0);
				// The numerator k·(1 − z⁻²) is zero at DC and at half the sample rate. A larger
				// resonance shrinks the tangent's angle, pushing t1 toward 1 and narrowing the
				// band.
				double T = Math.tan(w0 / (2 * A));
				double t1 = (1 - T) / (T + 1);
				double k = (1 - t1) / 2;

				output.coeffB0 = (float)k;
				output.coeffB1 = 0;
				output.coeffB2 = (float)-k;
				output.coeffA1 = (float)(q * (1 + t1));
				output.coeffA2 = (float)t1;
				break;
			}

			case LPF: {
				double w0 = 2 * Math.PI * filterParams.frequency / sampleRate;
				double cosw = Math.cos(w0);
				double sinw = Math.sin(w0);
				double Q = filterParams.resonance;
				double a = sinw / (2 * Q);

				double a0 = 1 + a;
				output.coeffB0 = (float)((1 - cosw) / 2 / a0);
				output.coeffB1 = (float)((1 - cosw) / a0);
				output.coeffB2 = output.coeffB0;
				output.coeffA1 = (float)(-2 * cosw / a0);
				output.coeffA2 = (float)((1 - a) / a0);
				break;
			}

			case HPF: {
				double w0 = 2 * Math.PI * filterParams.frequency / sampleRate;
				double cosw = Math.cos(w0);
				double sinw = Math.sin(w0);
				double Q = filterParams.resonance;
				double a = sinw / (2 * Q);

				double a0 = 1 + a;
				output.coeffB0 = (float)((cosw + 1) / 2 / a0);
				output.coeffB1 = (float)((-1 - cosw) / a0);
				output.coeffB2 = output.coeffB0;
				output.coeffA1 = (float)(-2 * cosw / a0);
				output.coeffA2 = (float)((1 - a) / a0);
				break;
			}

			default: {
				throw new IllegalArgumentException("Not implemented");
			}
		}
	}


	public static void checkForUpdate(Window window, String url, String appName, String version, String serialNumber, String info) {
		BufferedReader reader = null;
		try {
			// Each value is URL-encoded as UTF-8 and sent as the query parameters appName,
			// version, sn and info.
			URL u = new URL(url + "?appName=" + URLEncoder.encode(appName, "UTF-8") + "&version=" + URLEncoder.encode(version, "UTF-8") + "&sn=" + URLEncoder
								.encode(serialNumber, "UTF-8") + "&info=" + URLEncoder.encode(info, "UTF-8"));
			URLConnection con = u.openConnection();
			// Connecting and each read wait at most 3000 ms, so an unreachable server cannot block
			// the caller indefinitely.
			con.setConnectTimeout(3000);
			con.setReadTimeout(3000);
			reader = new BufferedReader(new InputStreamReader(con.getInputStream()));
			String line;
			String message = null;
			String noticeUrl = null;
			// A later message= or page= line overrides an earlier one, and every line is echoed to
			// standard output.
			while ((line = reader.readLine()) != null) {
				System.out.println(line);
				if (line.startsWith("message=")) {
					message = line.substring(8);
				} else if (line.startsWith("page=")) {
					noticeUrl = line.substring(5);
				}
			}

			// With no message nothing is shown. With a page the user must confirm, and only a yes
			// opens it in the default browser.
			if (message != null) {
				if (noticeUrl == null) {
					OptionDialogs.showMessage(window, message, "Update");
				} else {
					boolean ret = OptionDialogs.showConfirm(window, message, "Update", true);
					if (ret) {
						try {
							Desktop.getDesktop().browse(new URI(noticeUrl));
						} catch (Throwable t) {
							t.printStackTrace();
						}
					}
				}
			}
		} catch (IOException e) {
			// ignore
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
				}
			}
		}
	}


	/**
	 * Returns the first line of the file serialNumber in the working directory. For an empty file
	 * readLine yields null, which is then returned. If writing a fresh number fails, that number
	 * is still returned but not stored, so the next call generates another.
	 */
	public static String getSerialNumber() {
		String serialNumber = "";
		File file = new File("serialNumber");
		if (file.exists() && file.isFile() && file.canRead()) {
			// read from file
			BufferedReader reader = null;
			try {
				reader = new BufferedReader(new FileReader(file));
				serialNumber = reader.readLine();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (reader != null) {
					try {
						reader.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		} else {
			// create new and write to file
			serialNumber = generateSerialNumber();

			BufferedWriter writer = null;
			try {
				writer = new BufferedWriter(new FileWriter(file));
				writer.write(serialNumber);
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (writer != null) {
					try {
						writer.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}

		return serialNumber;
	}


	public static String generateSerialNumber() {
		long time = System.currentTimeMillis();
		long lid = (time ^ 0xAC605123EF3DA96CL);
		int[] indexes = {22, 63, 20, 10, 4, 39, 34, 19, 40, 61, 9, 23, 48, 54, 59, 29, 6, 13, 0, 43, 18, 36, 5, 2, 8, 41, 46, 3, 21, 25, 32, 12, 44, 50, 35, 60, 15, 24,
							26, 31, 56, 17, 58, 52, 62, 49, 37, 55, 51, 57, 14, 1, 42, 11, 47, 33, 45, 38, 27, 28, 16, 30, 7, 53};
		// reorder the bits of the masked timestamp
		long val = 0;
		// Builds val from its most significant end: after 64 shifts, output bit 63−i holds bit
		// indexes[i] of lid.
		for (int i = 0; i < 64; i++) {
			val <<= 1;
			val |= (lid >>> indexes[i]) & 1L;
		}
		String serialNumber = "";
		// Padding with sixteen zeros and keeping the last sixteen characters always gives 16
		// uppercase hex digits, e.g. 0xABC becomes 0000000000000ABC.
		serialNumber = "0000000000000000" + Long.toHexString(val).toUpperCase();
		serialNumber = serialNumber.substring(serialNumber.length() - 16);

		return serialNumber;
	}
}
