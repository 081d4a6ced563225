/*
 * Reconciliation kinds with wire strings; the spelling Synchronisation in ACQUIRERSYNCHRONISATION
 * is part of the wire value and has to match exactly.
 */
package app.protocol.rtr;

public enum ReconciliationType {
    SALERECONCILIATION("SaleReconciliation"),
    ACQUIRERSYNCHRONISATION("AcquirerSynchronisation"),
    ACQUIRERRECONCILIATION("AcquirerReconciliation"),
    PREVIOUSRECONCILIATION("PreviousReconciliation");

    public final String value;

    ReconciliationType(String value) {
        this.value = value;
    }
}
