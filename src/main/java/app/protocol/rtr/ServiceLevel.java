/*
 * Three service levels, each with its wire name in value.
 */
package app.protocol.rtr;

public enum ServiceLevel {
    BASIC("Basic"),
    STANDARD("Standard"),
    EXTENDED("Extended");

    public final String value;

    ServiceLevel(String value) {
        this.value = value;
    }
}
