/*
 * Barcode symbologies with their wire names; only CODE25 and CODE128 change case, to Code25 and
 * Code128.
 */
package app.protocol.rtr;

public enum BarcodeSymbology {
    EAN8("EAN8"),
    EAN13("EAN13"),
    UPCA("UPCA"),
    CODE25("Code25"),
    CODE128("Code128"),
    PDF417("PDF417");

    public final String value;

    BarcodeSymbology(String value) {
        this.value = value;
    }
}
