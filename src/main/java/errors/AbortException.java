package errors;

/**
 * Thrown when a terminal transaction was cancelled from the register; code says by what.
 */
public final class AbortException extends RuntimeException {

    public final int code;

    public AbortException(int code) {
        super("transaction aborted (" + code + ")");
        this.code = code;
    }
}
