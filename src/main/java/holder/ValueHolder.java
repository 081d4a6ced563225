package holder;

/**
 * A value handed to PaymentBridge with the key that goes with it: the payment session's settings
 * store and its session key, or a sale amount.
 */
public final class ValueHolder {
    public final Object value;
    private final byte[] key;

    public ValueHolder(Object value, byte[] key) {
        this.value = value;
        this.key = key;
    }

    /** The session key, null before the payment app has provisioned this one. */
    public byte[] getKey() {
        return key;
    }
}
