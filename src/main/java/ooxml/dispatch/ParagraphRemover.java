/*
 * Wraps one of four indexed remove calls on a paragraph bean as a Consumer of an Integer position.
 * Its selector codes differ from those of the paragraph setter and the paragraph size supplier.
 */
package ooxml.dispatch;

import java.util.function.Consumer;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTPImpl;

public final class ParagraphRemover implements Consumer {
    public final int selector;
    public final CTPImpl target;

    public ParagraphRemover(CTPImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        int selector = this.selector;
        int index = (Integer) value;
        CTPImpl target = this.target;
        // Any selector other than 0 to 2 removes a run, so selector 3 with value 0 calls
        // removeR(0).
        switch (selector) {
            case 0: target.removeDel(index); return;
            case 1: target.removeCustomXmlMoveFromRangeEnd(index); return;
            case 2: target.removeProofErr(index); return;
            default: target.removeR(index); return;
        }
    }
}
