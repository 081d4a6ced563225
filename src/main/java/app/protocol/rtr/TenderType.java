/*
 * Five tender kinds, each mapped to the PascalCase string held in value.
 */
package app.protocol.rtr;

public enum TenderType {
    CARD("Card"),
    CHECK("Check"),
    MOBILE("Mobile"),
    STOREDVALUE("StoredValue"),
    CASH("Cash");

    public final String value;

    TenderType(String value) {
        this.value = value;
    }
}
