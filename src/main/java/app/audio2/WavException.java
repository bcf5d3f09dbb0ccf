package app.audio2;

/**
 * WavException represents some kind of error that occurs while writing a
 * WAV file.
 */
public final class WavException extends Throwable {
	/**
	 * Extends Throwable, not Exception, so catch (Exception) does not catch it. Callers catch
	 * WavException.
	 */
	private static final long serialVersionUID = 4882463746135081435L;
	
	/**
	 * Constructs a WavException with the exception message (message)
	 * 
	 * @param message the detail message describing this exception
	 */
	public WavException(final String message) {
		super(message);
	}
	
	/**
	 * Wraps a generic Java exception with a WavException.
	 * 
	 * @param cause the original exception
	 */
	public WavException(final Throwable cause) {
		super(cause);
	}
}
