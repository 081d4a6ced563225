/*
 * Turns a fixed selector code into one of twenty-six indexed operations on a single
 * structured-document-tag cell content bean, exposed as a Function that takes an Integer position.
 * A caller builds one instance per operation from the bean and a code, then calls apply with a
 * position and gets back the XMLBeans element that was read or newly inserted there. Most elements
 * have a read code and an insert code, but the two are not always adjacent: move-from range starts
 * are read by 8 and inserted by 17. Nothing changes after construction.
 */
package ooxml.dispatch;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtContentCellImpl;

public final class CellContentAccessor implements Function {
    /**
     * Values 0 to 24 each pick a specific call; any other value, including negatives, falls to the
     * default insertNewPermStart.
     */
    public final int selector;
    public final CTSdtContentCellImpl target;

    public CellContentAccessor(CTSdtContentCellImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object key) {
        int selector = this.selector;
        // This unboxing cast throws NullPointerException for a null key and ClassCastException for
        // a non-Integer key, before the bean is touched.
        int index = (Integer) key;
        CTSdtContentCellImpl target = this.target;
        // Example: selector 11 with key 3 returns the fourth bookmark start through
        // getBookmarkStartArray(3), while selector 12 with key 3 inserts a new bookmark start at
        // position 3 and returns it.
        switch (selector) {
            case 0: return target.getCustomXmlInsRangeEndArray(index);
            case 1: return target.insertNewCustomXmlInsRangeEnd(index);
            case 2: return target.getCustomXmlDelRangeStartArray(index);
            case 3: return target.insertNewCustomXmlDelRangeStart(index);
            case 4: return target.getMoveToRangeStartArray(index);
            case 5: return target.insertNewMoveToRangeStart(index);
            case 6: return target.getPermEndArray(index);
            case 7: return target.insertNewPermEnd(index);
            case 8: return target.getMoveFromRangeStartArray(index);
            case 9: return target.getTcArray(index);
            case 10: return target.insertNewTc(index);
            case 11: return target.getBookmarkStartArray(index);
            case 12: return target.insertNewBookmarkStart(index);
            case 13: return target.getCustomXmlInsRangeStartArray(index);
            case 14: return target.insertNewCustomXmlInsRangeStart(index);
            case 15: return target.getMoveFromRangeEndArray(index);
            case 16: return target.insertNewMoveFromRangeEnd(index);
            case 17: return target.insertNewMoveFromRangeStart(index);
            case 18: return target.getCustomXmlMoveFromRangeStartArray(index);
            case 19: return target.insertNewCustomXmlMoveFromRangeStart(index);
            case 20: return target.getInsArray(index);
            case 21: return target.insertNewIns(index);
            case 22: return target.getOMathParaArray(index);
            case 23: return target.insertNewOMathPara(index);
            case 24: return target.getPermStartArray(index);
            default: return target.insertNewPermStart(index);
        }
    }
}
