// Stand-in for the Fiserv app-to-app payment SDK (vendor, not on Maven Central): the amount of a sale.
package sale;

import java.math.BigDecimal;

public class SaleAmount {
    public final BigDecimal value;

    public SaleAmount(BigDecimal value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return value.toPlainString();
    }
}
