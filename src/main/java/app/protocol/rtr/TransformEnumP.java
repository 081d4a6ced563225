package app.protocol.rtr;

/**
 * The terminal printer's state in POIStatus; value is the protocol text, e.g. PAPERLOW holds
 * "PaperLow".
 */
public enum TransformEnumP {
    OK("OK"),
    PAPERLOW("PaperLow"),
    NOPAPER("NoPaper"),
    PAPERJAM("PaperJam"),
    OUTOFORDER("OutOfOrder");

    public final String value;

    TransformEnumP(String value) {
        this.value = value;
    }
}
