/*
 * Service request kinds, each with the wire string held in value.
 */
package app.protocol.rtr;

public enum ServiceRequestType {
    ABORT("Abort"),
    ADMIN("Admin"),
    BALANCEINQUIRY("BalanceInquiry"),
    BATCH("Batch"),
    CARDACQUISITION("CardAcquisition"),
    CARDREADERAPDU("CardReaderAPDU"),
    CARDREADERINIT("CardReaderInit"),
    CARDREADERPOWEROFF("CardReaderPowerOff"),
    DIAGNOSIS("Diagnosis"),
    DISPLAY("Display"),
    ENABLESERVICE("EnableService"),
    EVENT("Event"),
    GETTOTALS("GetTotals"),
    INPUT("Input"),
    INPUTUPDATE("InputUpdate"),
    LOGIN("Login"),
    LOGOUT("Logout"),
    LOYALTY("Loyalty"),
    PAYMENT("Payment"),
    PIN("PIN"),
    RECONCILIATION("Reconciliation"),
    REVERSAL("Reversal"),
    SOUND("Sound"),
    STOREDVALUE("StoredValue"),
    /**
     * The only value containing a space, and the only name with an underscore, so upper-casing the
     * value with separators removed gives TRANSACTIONREPORT, not this constant's name.
     */
    TRANSACTION_REPORT("Transaction Report"),
    TRANSACTIONSTATUS("TransactionStatus"),
    TRANSMIT("Transmit");

    public final String value;

    ServiceRequestType(String value) {
        this.value = value;
    }
}
