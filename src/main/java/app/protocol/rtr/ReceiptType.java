/*
 * Receipt and document kinds, each paired with the PascalCase string stored in value, such as
 * SaleReceipt.
 */
package app.protocol.rtr;

public enum ReceiptType {
    SALERECEIPT("SaleReceipt"),
    CASHIERRECEIPT("CashierReceipt"),
    CUSTOMERRECEIPT("CustomerReceipt"),
    DOCUMENT("Document"),
    VOUCHER("Voucher"),
    JOURNAL("Journal");

    public final String value;

    ReceiptType(String value) {
        this.value = value;
    }
}
