/*
 * Lists the reasons an abort can carry, each paired with its exact wire spelling in value.
 */
package app.protocol.rtr;

public enum AbortReason {
    CUSTCANCEL("CustCancel"),
    MERCHANTCANCEL("MerchantCancel"),
    MALFUNCTION("Malfunction"),
    UNABLE2COMPL("Unable2Compl");

    public final String value;

    AbortReason(String value) {
        this.value = value;
    }
}
