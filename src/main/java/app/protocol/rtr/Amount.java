package app.protocol.rtr;

/**
 * Whether an amount is final or an estimate (AmountQualifier); value is the protocol text.
 */
public enum Amount {
    ESTIMATED("Estimated"),
    ACTUAL("Actual");

    public final String value;

    Amount(String value) {
        this.value = value;
    }
}
