/*
 * Transaction kinds carried as wire strings in value; thirteen constants from NORMAL to PAIDOUT,
 * spelled in PascalCase, for example CASHADVANCE as CashAdvance and ONETIMERESERVATION as
 * OneTimeReservation.
 */
package app.protocol.rtr;

public enum TransactionType {
    NORMAL("Normal"),
    REFUND("Refund"),
    ONETIMERESERVATION("OneTimeReservation"),
    FIRSTRESERVATION("FirstReservation"),
    UPDATERESERVATION("UpdateReservation"),
    COMPLETION("Completion"),
    TOKENONLY("TokenOnly"),
    CASHADVANCE("CashAdvance"),
    CASHDEPOSIT("CashDeposit"),
    RECURRING("Recurring"),
    INSTALMENT("Instalment"),
    ISSUERINSTALMENT("IssuerInstalment"),
    PAIDOUT("PaidOut");

    public final String value;

    TransactionType(String value) {
        this.value = value;
    }
}
