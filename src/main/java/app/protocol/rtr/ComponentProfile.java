/*
 * Component profiles with wire names. Most constants also appear in PeripheralType with the same
 * spellings, but this enum adds CASHIERSTATUS, POIREPLICATION and CUSTOMERASSISTANCE and lacks
 * CASHHANDLING, so mapping between the two with valueOf fails for those constants.
 */
package app.protocol.rtr;

public enum ComponentProfile {
    CASHIERSTATUS("CashierStatus"),
    CASHIERERROR("CashierError"),
    CASHIERDISPLAY("CashierDisplay"),
    POIREPLICATION("POIReplication"),
    CASHIERINPUT("CashierInput"),
    CUSTOMERASSISTANCE("CustomerAssistance"),
    CUSTOMERDISPLAY("CustomerDisplay"),
    CUSTOMERERROR("CustomerError"),
    CUSTOMERINPUT("CustomerInput"),
    PRINTERRECEIPT("PrinterReceipt"),
    PRINTERDOCUMENT("PrinterDocument"),
    PRINTERVOUCHER("PrinterVoucher"),
    MAGSTRIPE("MagStripe"),
    ICC("ICC"),
    EMVCONTACTLESS("EMVContactless");

    public final String value;

    ComponentProfile(String value) {
        this.value = value;
    }
}
