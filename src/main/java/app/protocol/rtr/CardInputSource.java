/*
 * Sources a card read can come from, mapped to wire names; differs from CardEntryMode only in
 * ending with CHECKREADER instead of MOBILE.
 */
package app.protocol.rtr;

public enum CardInputSource {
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
    CHECKREADER("CheckReader");

    public final String value;

    CardInputSource(String value) {
        this.value = value;
    }
}
