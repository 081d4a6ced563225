/*
 * Wraps one of four indexed replace calls on a paragraph bean as a BiConsumer that takes an
 * Integer position and the new element. The selector, fixed at construction, decides both which
 * setter runs and which element type the value is cast to.
 */
package ooxml.dispatch;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.officeDocument.x2006.math.CTOMath;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTProofErr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTR;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRunTrackChange;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTPImpl;

public final class IndexedSetter implements BiConsumer {
    public final int selector;
    public final CTPImpl target;

    public IndexedSetter(CTPImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object key, Object value) {
        int selector = this.selector;
        // A null key throws NullPointerException and a non-Integer key throws ClassCastException
        // before any cast of the value.
        int index = (Integer) key;
        // Each branch casts the value to that array's element type, so passing a CTR with selector
        // 0 throws ClassCastException. A null value passes the cast and reaches the setter
        // unchanged.
        switch (selector) {
            case 0: {
                CTOMath math = (CTOMath) value;
                target.setOMathArray(index, math);
                return;
            }
            case 1: {
                CTRunTrackChange change = (CTRunTrackChange) value;
                target.setDelArray(index, change);
                return;
            }
            case 2: {
                CTProofErr err = (CTProofErr) value;
                target.setProofErrArray(index, err);
                return;
            }
            // Selector 3 and every unmatched value replace a run; for example, selector 3 with key
            // 2 calls setRArray(2, ctr).
            default: {
                CTR ctr = (CTR) value;
                target.setRArray(index, ctr);
            }
        }
    }
}
