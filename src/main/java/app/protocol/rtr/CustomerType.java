/*
 * Two customer kinds whose label strings serve as their JSON form.
 */
package app.protocol.rtr;

public enum CustomerType {
    PERSONAL("Personal"),
    COMPANY("Company");

    public final String label;

    CustomerType(String label) {
        this.label = label;
    }
}
