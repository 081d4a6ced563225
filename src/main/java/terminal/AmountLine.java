package terminal;

/**
 * A request that charges an amount (in major units, e.g. 12.5).
 */
public abstract class AmountLine extends FooterLine {

    public final double amount;

    protected AmountLine(double amount) {
        this.amount = amount;
    }
}
