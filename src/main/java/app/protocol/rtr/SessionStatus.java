/*
 * Three session states, each holding its wire name in value.
 */
package app.protocol.rtr;

public enum SessionStatus {
    OPEN("Open"),
    CLOSED("Closed"),
    BOTH("Both");

    public final String value;

    SessionStatus(String value) {
        this.value = value;
    }
}
