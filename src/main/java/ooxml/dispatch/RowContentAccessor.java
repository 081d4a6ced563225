/*
 * Turns a selector code into one of thirty indexed read-or-insert calls on a
 * structured-document-tag row content bean, exposed as a Function from an Integer position to the
 * XMLBeans element returned. The code is chosen at construction and never changes, so a caller
 * keeps one instance per operation and reuses it for many positions.
 */
package ooxml.dispatch;

import java.util.function.Function;

import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtContentRowImpl;

public final class RowContentAccessor implements Function {
    /**
     * Values 0 to 28 are explicit; anything else, including 29 and negatives, inserts a custom-XML
     * deletion range end.
     */
    public final int selector;
    public final CTSdtContentRowImpl target;

    public RowContentAccessor(CTSdtContentRowImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object apply(Object key) {
        int selector = this.selector;
        // A null key throws NullPointerException and a non-Integer key throws ClassCastException
        // here.
        int index = (Integer) key;
        CTSdtContentRowImpl target = this.target;
        // The read and insert codes for one element are usually adjacent, but not always: del is
        // read by 5 and inserted by 14, and the move-from range start is read by 0 and inserted by
        // 25. Example: selector 19 with key 0 returns the first table row through getTrArray(0).
        switch (selector) {
            case 0: return target.getMoveFromRangeStartArray(index);
            case 1: return target.getInsArray(index);
            case 2: return target.insertNewIns(index);
            case 3: return target.getMoveToRangeStartArray(index);
            case 4: return target.insertNewMoveToRangeStart(index);
            case 5: return target.getDelArray(index);
            case 6: return target.getOMathArray(index);
            case 7: return target.insertNewOMath(index);
            case 8: return target.getSdtArray(index);
            case 9: return target.insertNewSdt(index);
            case 10: return target.getCustomXmlMoveToRangeStartArray(index);
            case 11: return target.insertNewCustomXmlMoveToRangeStart(index);
            case 12: return target.getCommentRangeEndArray(index);
            case 13: return target.insertNewCommentRangeEnd(index);
            case 14: return target.insertNewDel(index);
            case 15: return target.getProofErrArray(index);
            case 16: return target.insertNewProofErr(index);
            case 17: return target.getCustomXmlInsRangeStartArray(index);
            case 18: return target.insertNewCustomXmlInsRangeStart(index);
            case 19: return target.getTrArray(index);
            case 20: return target.insertNewTr(index);
            case 21: return target.getMoveToRangeEndArray(index);
            case 22: return target.insertNewMoveToRangeEnd(index);
            case 23: return target.getCustomXmlArray(index);
            case 24: return target.insertNewCustomXml(index);
            case 25: return target.insertNewMoveFromRangeStart(index);
            case 26: return target.getCustomXmlInsRangeEndArray(index);
            case 27: return target.insertNewCustomXmlInsRangeEnd(index);
            case 28: return target.getCustomXmlDelRangeEndArray(index);
            default: return target.insertNewCustomXmlDelRangeEnd(index);
        }
    }
}
