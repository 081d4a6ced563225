/*
 * Three message kinds, each paired with the capitalised string held in value.
 */
package app.protocol.rtr;

public enum MessageKind {
    REQUEST("Request"),
    RESPONSE("Response"),
    NOTIFICATION("Notification");

    public final String value;

    MessageKind(String value) {
        this.value = value;
    }
}
