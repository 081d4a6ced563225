/*
 * Two loyalty units, points or money, each with its wire name.
 */
package app.protocol.rtr;

public enum LoyaltyUnit {
    POINT("Point"),
    MONETARY("Monetary");

    public final String value;

    LoyaltyUnit(String value) {
        this.value = value;
    }
}
