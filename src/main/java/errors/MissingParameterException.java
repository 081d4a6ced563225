package errors;

/**
 * A required argument was not supplied to a call.
 */
public class MissingParameterException extends Exception {
	public MissingParameterException(String message) {
		super(message);
	}
}
