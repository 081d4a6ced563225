/*
 * Deletes one run, by Integer position, from a rich-text string through the untyped Consumer
 * interface. Code 0 removes from the phonetic-run array, and any other code removes from the
 * formatted-run array. The codes mean the same as in RstRunCountSupplier.
 */
package app.xlsx.adapter;

import java.util.function.Consumer;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRstImpl;

public final class RstRunRemover implements Consumer {

    public final CTRstImpl target;
    // selects which array accept removes from
    public final int method;

    public RstRunRemover(CTRstImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final void accept(Object v) {
        switch (method) {
        case 0:
            target.removeRPh((Integer) v);
            break;
        default:
            target.removeR((Integer) v);
        }
    }

}
