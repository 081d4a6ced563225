package app.protocol.rtr;

/**
 * Which customer orders a sale asks for (CustomerOrderReq); value is the protocol text.
 */
public enum TransformEnumN {
    OPEN("Open"),
    CLOSED("Closed"),
    BOTH("Both");

    public final String value;

    TransformEnumN(String value) {
        this.value = value;
    }
}
