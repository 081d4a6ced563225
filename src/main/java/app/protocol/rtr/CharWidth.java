/*
 * Two width constants whose label strings are their JSON form.
 */
package app.protocol.rtr;

public enum CharWidth {
    SINGLEWIDTH("SingleWidth"),
    DOUBLEWIDTH("DoubleWidth");

    public final String label;

    CharWidth(String label) {
        this.label = label;
    }
}
