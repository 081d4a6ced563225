/*
 * Reports the length of one run array of a rich-text string as a boxed Integer through Supplier.
 * Code 0 measures phonetic runs, and any other code measures formatted runs.
 */
package app.xlsx.adapter;

import java.util.function.Supplier;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRstImpl;

public final class RstRunCountSupplier implements Supplier {

    public final CTRstImpl target;
    // selects which array get measures
    public final int method;

    public RstRunCountSupplier(CTRstImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (method) {
        case 0:
            return target.sizeOfRPhArray();
        default:
            // With an empty string, both branches return 0.
            return target.sizeOfRArray();
        }
    }

}
