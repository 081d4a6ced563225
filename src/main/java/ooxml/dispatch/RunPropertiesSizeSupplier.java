/*
 * Reports the length of one of nine child arrays of a CTRPrOriginalImpl bean as a Supplier, boxing
 * the int count. It covers the same elements as the remover for this bean, but each class numbers
 * them in its own order.
 */
package ooxml.dispatch;

import java.util.function.Supplier;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTRPrOriginalImpl;

public final class RunPropertiesSizeSupplier implements Supplier {
    public final int selector;
    public final CTRPrOriginalImpl target;

    public RunPropertiesSizeSupplier(CTRPrOriginalImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object get() {
        int selector = this.selector;
        CTRPrOriginalImpl target = this.target;
        // Codes 0 to 5 agree with the remover. After that, 6 is em, 7 is color and everything else
        // is strike, so selector 6 here counts em elements while remover selector 6 deletes a
        // strike.
        switch (selector) {
            case 0: return target.sizeOfOutlineArray();
            case 1: return target.sizeOfBCsArray();
            case 2: return target.sizeOfRFontsArray();
            case 3: return target.sizeOfRtlArray();
            case 4: return target.sizeOfShdArray();
            case 5: return target.sizeOfSnapToGridArray();
            case 6: return target.sizeOfEmArray();
            case 7: return target.sizeOfColorArray();
            default: return target.sizeOfStrikeArray();
        }
    }
}
