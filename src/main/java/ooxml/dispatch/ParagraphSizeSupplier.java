/*
 * Reports the length of one of four child arrays of a paragraph bean as a Supplier. The selector
 * is fixed at construction, and the int count is boxed to an Integer.
 */
package ooxml.dispatch;

import java.util.function.Supplier;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTPImpl;

public final class ParagraphSizeSupplier implements Supplier {
    public final int selector;
    public final CTPImpl target;

    public ParagraphSizeSupplier(CTPImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object get() {
        int selector = this.selector;
        CTPImpl target = this.target;
        // The order here is del, proof error and run, then the custom-XML move-from range end as
        // the default; for example, selector 1 returns sizeOfProofErrArray().
        switch (selector) {
            case 0: return target.sizeOfDelArray();
            case 1: return target.sizeOfProofErrArray();
            case 2: return target.sizeOfRArray();
            default: return target.sizeOfCustomXmlMoveFromRangeEndArray();
        }
    }
}
