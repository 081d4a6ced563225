/*
 * Two report scopes, each carrying its wire name in value.
 */
package app.protocol.rtr;

public enum ReportScope {
    TRANSACTION("Transaction"),
    CUSTOMER("Customer");

    public final String value;

    ReportScope(String value) {
        this.value = value;
    }
}
