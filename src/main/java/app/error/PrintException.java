/*
 * I/O exception for printing failures that can carry the underlying exception as its cause.
 */
package app.error;

import java.io.IOException;

public class PrintException extends IOException {

    public PrintException(String message, Exception cause) {
        // The cause's toString is folded into the message text, and initCause also links it for
        // stack traces; initCause is allowed here because super(String) leaves the cause unset.
        super(message + ": " + cause);
        initCause(cause);
    }

    public PrintException(String message) {
        super(message);
    }
}
