/*
 * Text alignments with wire names; CENTRED maps to the spelling Centred.
 */
package app.protocol.rtr;

public enum TextAlignment {
    LEFT("Left"),
    RIGHT("Right"),
    CENTRED("Centred"),
    JUSTIFIED("Justified");

    public final String value;

    TextAlignment(String value) {
        this.value = value;
    }
}
