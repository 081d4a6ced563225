/*
 * Maps a selector code to one of eighteen indexed read-or-insert calls on a CTRPrOriginalImpl
 * run-properties bean, exposed as a Function from an Integer position to the returned element. The
 * code is fixed at construction, and apply only forwards the index to the chosen XMLBeans method.
 */
package ooxml.dispatch;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTRPrOriginalImpl;

public final class IndexedAccessor implements Function {
    public final int selector;
    public final CTRPrOriginalImpl target;

    public IndexedAccessor(CTRPrOriginalImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object key) {
        int selector = this.selector;
        // A null key throws NullPointerException and a non-Integer key throws ClassCastException
        // here.
        int index = (Integer) key;
        CTRPrOriginalImpl target = this.target;
        // Strike is read by 0 but inserted by 9, so codes are not in adjacent pairs. Any selector
        // outside 0 to 16 inserts a color element: for example, selector 17 or -1 with key 0 calls
        // insertNewColor(0).
        switch (selector) {
            case 0: return target.getStrikeArray(index);
            case 1: return target.getOutlineArray(index);
            case 2: return target.insertNewOutline(index);
            case 3: return target.getBCsArray(index);
            case 4: return target.insertNewBCs(index);
            case 5: return target.getRFontsArray(index);
            case 6: return target.insertNewRFonts(index);
            case 7: return target.getRtlArray(index);
            case 8: return target.insertNewRtl(index);
            case 9: return target.insertNewStrike(index);
            case 10: return target.getShdArray(index);
            case 11: return target.insertNewShd(index);
            case 12: return target.getSnapToGridArray(index);
            case 13: return target.insertNewSnapToGrid(index);
            case 14: return target.getEmArray(index);
            case 15: return target.insertNewEm(index);
            case 16: return target.getColorArray(index);
            default: return target.insertNewColor(index);
        }
    }
}
