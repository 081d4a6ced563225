/*
 * Three text heights, each with its PascalCase wire name in value.
 */
package app.protocol.rtr;

public enum TextHeight {
    SINGLEHEIGHT("SingleHeight"),
    DOUBLEHEIGHT("DoubleHeight"),
    HALFHEIGHT("HalfHeight");

    public final String value;

    TextHeight(String value) {
        this.value = value;
    }
}
