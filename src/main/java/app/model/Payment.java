/*
 * Payment record whose settled state depends on its method and amount.
 */
package app.model;

public final class Payment extends BaseRecord {
    public double amount;
    public double change;
    public String reference;
    public double tipAmount;
    public PaymentMethod method;
    public double received;
    public int kind;

    /**
     * Loads the method from the database when its name is missing, then requires a settling method
     * and a positive amount.
     */
    public final boolean isSettled() {
        if (this.method != null && this.method.name == null) {
            this.method.loadFromDatabase();
        }
        return this.method != null && this.method.settlesPayment && this.amount > 0.0d;
    }
    public int status;
}
