/*
 * Three message categories, each with its wire name in value.
 */
package app.protocol.rtr;

public enum MessageCategory {
    SERVICE("Service"),
    DEVICE("Device"),
    EVENT("Event");

    public final String value;

    MessageCategory(String value) {
        this.value = value;
    }
}
