/*
 * Names the kinds of account identifier, each with its wire spelling; ISOTRACK2 maps to the
 * mixed-case ISOTrack2.
 */
package app.protocol.rtr;

public enum AccountIdentifierType {
    PAN("PAN"),
    ISOTRACK2("ISOTrack2"),
    BARCODE("BarCode"),
    ACCOUNTNUMBER("AccountNumber"),
    PHONENUMBER("PhoneNumber");

    public final String value;

    AccountIdentifierType(String value) {
        this.value = value;
    }
}
