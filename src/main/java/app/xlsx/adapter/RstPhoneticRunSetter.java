/*
 * Overwrites one run of a rich-text string element by position through the untyped BiConsumer
 * interface. Code 0 selects the phonetic-run array, and any other code selects the formatted-run
 * array. RstRunCountSupplier and RstRunRemover use the same code meanings.
 */
package app.xlsx.adapter;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPhoneticRun;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTRElt;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRstImpl;

public final class RstPhoneticRunSetter implements BiConsumer {

    public final CTRstImpl target;
    // selects which array is written by accept
    public final int method;

    public RstPhoneticRunSetter(CTRstImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final void accept(Object idx, Object val) {
        // A null or non-Integer idx fails here before any write is made.
        final int n = (Integer) idx;
        switch (method) {
        case 0:
            target.setRPhArray(n, (CTPhoneticRun)val);
            break;
        default:
            // Reached for every nonzero code. With code 1, accept(2, run) sets the third formatted
            // run, and run must be a CTRElt or the cast fails.
            target.setRArray(n, (CTRElt)val);
        }
    }

}
