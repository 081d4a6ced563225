package printer;

/** The Bluetooth adapter is off or not ready; BluetoothPrinter retries until its timeout. */
public final class AdapterException extends Exception {
    public AdapterException(String message) {
        super(message);
    }
}
