/*
 * Wraps one of four indexed remove calls on a CTDirContentRunImpl bean as a Consumer of an Integer
 * position, with the selector fixed at construction choosing which child array shrinks.
 */
package ooxml.dispatch;

import java.util.function.Consumer;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTDirContentRunImpl;

public final class IndexedRemover implements Consumer {
    public final int selector;
    public final CTDirContentRunImpl target;

    public IndexedRemover(CTDirContentRunImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        int selector = this.selector;
        int index = (Integer) value;
        CTDirContentRunImpl target = this.target;
        // Selectors 0 to 2 are explicit. Any other value removes from the comment range end array,
        // so selector 3 with value 1 calls removeCommentRangeEnd(1).
        switch (selector) {
            case 0: target.removeOMath(index); return;
            case 1: target.removeIns(index); return;
            case 2: target.removeCustomXmlMoveFromRangeEnd(index); return;
            default: target.removeCommentRangeEnd(index); return;
        }
    }
}
