/*
 * Service kinds with wire names; ONETIMERES maps to OneTimeRes, while the other constants use
 * their names in PascalCase.
 */
package app.protocol.rtr;

public enum ServiceType {
    SYNCHRO("Synchro"),
    BATCH("Batch"),
    ONETIMERES("OneTimeRes"),
    RESERVATION("Reservation"),
    LOYALTY("Loyalty"),
    STOREDVALUE("StoredValue"),
    PIN("PIN"),
    CARDREADER("CardReader"),
    SOUND("Sound"),
    COMMUNICATION("Communication");

    public final String value;

    ServiceType(String value) {
        this.value = value;
    }
}
