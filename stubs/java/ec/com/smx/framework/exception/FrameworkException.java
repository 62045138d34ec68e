package ec.com.smx.framework.exception;

/**
 * Stand-in for the framework's checked exception.
 */
@SuppressWarnings("serial")
public class FrameworkException extends Exception {

	public FrameworkException(String message, Throwable cause) {
		super(message, cause);
	}
}
