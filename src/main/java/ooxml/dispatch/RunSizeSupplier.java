/*
 * Reports the length of one of four child arrays of a CTDirContentRunImpl bean as a Supplier,
 * boxing the int count.
 */
package ooxml.dispatch;

import java.util.function.Supplier;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTDirContentRunImpl;

public final class RunSizeSupplier implements Supplier {
    public final int selector;
    public final CTDirContentRunImpl target;

    public RunSizeSupplier(CTDirContentRunImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object get() {
        int selector = this.selector;
        CTDirContentRunImpl target = this.target;
        // The order differs from the remover for this bean: here 1 is the custom-XML move-from
        // range end and the default is ins, while the remover uses 1 for ins and the default for
        // the comment range end.
        switch (selector) {
            case 0: return target.sizeOfOMathArray();
            case 1: return target.sizeOfCustomXmlMoveFromRangeEndArray();
            case 2: return target.sizeOfCommentRangeEndArray();
            default: return target.sizeOfInsArray();
        }
    }
}
