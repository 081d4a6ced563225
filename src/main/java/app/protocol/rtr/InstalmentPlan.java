/*
 * Instalment plan kinds with wire names; INEQUALINSTALMENTS is spelled InequalInstalments exactly
 * as written.
 */
package app.protocol.rtr;

public enum InstalmentPlan {
    DEFERREDINSTALMENTS("DeferredInstalments"),
    EQUALINSTALMENTS("EqualInstalments"),
    INEQUALINSTALMENTS("InequalInstalments");

    public final String value;

    InstalmentPlan(String value) {
        this.value = value;
    }
}
