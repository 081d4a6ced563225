package errors;

/** A device protocol this app has no driver for. */
public final class DeviceProtocolException extends RuntimeException {
    public DeviceProtocolException(String message) {
        super(message);
    }
}
