package link;

/** The owner a SecureChannel reports its Bluetooth LE link events to. */
public interface ConnectionHost {
}
