package app.xlsx.adapter;

import java.util.function.Supplier;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSharedItemsImpl;

/**
 * Returns, as a boxed Integer, the current length of one shared-items child array. The codes are 0
 * for M, 1 for S, 2 for B, 3 for E and 4 for N, and any other value means D.
 */
public final class SharedItemsCountSupplier implements Supplier {

    public final CTSharedItemsImpl target;
    // selects which array get measures
    public final int method;

    public SharedItemsCountSupplier(CTSharedItemsImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object get() {
        // Code 0 here means the M array, while code 0 in SharedItemsAccessor reads N. Callers must
        // pick codes per class.
        switch (method) {
        case 0:
            return target.sizeOfMArray();
        case 1:
            return target.sizeOfSArray();
        case 2:
            return target.sizeOfBArray();
        case 3:
            return target.sizeOfEArray();
        case 4:
            return target.sizeOfNArray();
        default:
            return target.sizeOfDArray();
        }
    }

}
