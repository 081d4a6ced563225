/*
 * Four text styles, each carrying its capitalised wire name in value.
 */
package app.protocol.rtr;

public enum TextStyle {
    NORMAL("Normal"),
    BOLD("Bold"),
    ITALIC("Italic"),
    UNDERLINED("Underlined");

    public final String value;

    TextStyle(String value) {
        this.value = value;
    }
}
