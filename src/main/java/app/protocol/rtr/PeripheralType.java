/*
 * Peripheral kinds with wire names, spelled the same as the matching ComponentProfile constants;
 * CASHHANDLING exists only here, and ComponentProfile's CASHIERSTATUS, POIREPLICATION and
 * CUSTOMERASSISTANCE have no counterpart.
 */
package app.protocol.rtr;

public enum PeripheralType {
    CASHIERDISPLAY("CashierDisplay"),
    CASHIERERROR("CashierError"),
    CASHIERINPUT("CashierInput"),
    CUSTOMERDISPLAY("CustomerDisplay"),
    CUSTOMERERROR("CustomerError"),
    CUSTOMERINPUT("CustomerInput"),
    PRINTERRECEIPT("PrinterReceipt"),
    PRINTERDOCUMENT("PrinterDocument"),
    PRINTERVOUCHER("PrinterVoucher"),
    MAGSTRIPE("MagStripe"),
    ICC("ICC"),
    EMVCONTACTLESS("EMVContactless"),
    CASHHANDLING("CashHandling");

    public final String value;

    PeripheralType(String value) {
        this.value = value;
    }
}
