/*
 * Wraps one of nine indexed remove calls on a CTRPrOriginalImpl bean as a Consumer of an Integer
 * position. Codes 0 to 5 name the same elements as the size supplier for this bean, but from 6
 * onward the two number elements differently, so a selector cannot be shared between them blindly.
 */
package ooxml.dispatch;

import java.util.function.Consumer;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTRPrOriginalImpl;

public final class RunPropertiesRemover implements Consumer {
    public final int selector;
    public final CTRPrOriginalImpl target;

    public RunPropertiesRemover(CTRPrOriginalImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        int selector = this.selector;
        // A null value throws NullPointerException and a non-Integer throws ClassCastException
        // before any removal.
        int index = (Integer) value;
        CTRPrOriginalImpl target = this.target;
        // Selector 8 and any unmatched value remove a color element. For comparison, selector 6
        // with value 0 calls removeStrike(0).
        switch (selector) {
            case 0: target.removeOutline(index); return;
            case 1: target.removeBCs(index); return;
            case 2: target.removeRFonts(index); return;
            case 3: target.removeRtl(index); return;
            case 4: target.removeShd(index); return;
            case 5: target.removeSnapToGrid(index); return;
            case 6: target.removeStrike(index); return;
            case 7: target.removeEm(index); return;
            default: target.removeColor(index);
        }
    }
}
