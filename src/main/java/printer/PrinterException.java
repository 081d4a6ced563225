/*
 * Checked exception for printer failures; both constructors keep only the message.
 */
package printer;

public final class PrinterException extends Exception {

    public PrinterException(String message) {
        super(message);
    }

    public PrinterException(String message, int code) {
        super(message);
    }

}
