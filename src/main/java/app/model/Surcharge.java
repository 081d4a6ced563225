/*
 * Plain record of a surcharge's name, rate, fixed and maximum amounts, and tax.
 */
package app.model;

public final class Surcharge extends BaseRecord {
    public String name;
    public double rate;
    public double fixedAmount;
    public double maxAmount;
    public Tax2 tax;
}
