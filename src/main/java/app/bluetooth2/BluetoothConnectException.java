/*
 * Checked exception type with no fields and only the implicit constructor.
 */
package app.bluetooth2;

public final class BluetoothConnectException extends Exception {
}
