package payment;

import java.math.BigDecimal;

/**
 * The amount a payment terminal is asked to charge, with the tip on top of it.
 */
public final class Bill {

    public final BigDecimal amount;
    public final BigDecimal tip;

    public Bill(BigDecimal amount, BigDecimal tip) {
        this.amount = amount;
        this.tip = tip;
    }
}
