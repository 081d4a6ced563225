/*
 * Four card kinds, each mapped to the PascalCase string held in value.
 */
package app.protocol.rtr;

public enum CardType {
    NOCARD("NoCard"),
    LOYALTYCARD("LoyaltyCard"),
    HYBRIDCARD("HybridCard"),
    LINKEDCARD("LinkedCard");

    public final String value;

    CardType(String value) {
        this.value = value;
    }
}
