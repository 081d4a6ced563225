/*
 * Ways a card can be entered, each tied to its wire spelling; shares its first ten constants with
 * CardInputSource but ends with MOBILE rather than CHECKREADER.
 */
package app.protocol.rtr;

public enum CardEntryMode {
    RFID("RFID"),
    KEYED("Keyed"),
    MANUAL("Manual"),
    FILE("File"),
    SCANNED("Scanned"),
    MAGSTRIPE("MagStripe"),
    ICC("ICC"),
    SYNCHRONOUSICC("SynchronousICC"),
    TAPPED("Tapped"),
    CONTACTLESS("Contactless"),
    MOBILE("Mobile");

    public final String value;

    CardEntryMode(String value) {
        this.value = value;
    }
}
