package app.xlsx.adapter;

import java.util.function.Consumer;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSharedItemsImpl;

/**
 * Removes the element at a given Integer position from one shared-items child array through the
 * untyped Consumer interface. The code selects the array.
 */
public final class SharedItemsRemover implements Consumer {

    public final CTSharedItemsImpl target;
    // selects which array accept removes from
    public final int method;

    public SharedItemsRemover(CTSharedItemsImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final void accept(Object v) {
        // The mapping matches SharedItemsCountSupplier: 0 is M, 1 is S, 2 is B, 3 is E and 4 is N,
        // and every other value removes from D. For example, code 1 with accept(0) removes the
        // first S element. A null argument fails on unboxing before anything is removed.
        switch (method) {
        case 0:
            target.removeM((Integer) v);
            break;
        case 1:
            target.removeS((Integer) v);
            break;
        case 2:
            target.removeB((Integer) v);
            break;
        case 3:
            target.removeE((Integer) v);
            break;
        case 4:
            target.removeN((Integer) v);
            break;
        default:
            target.removeD((Integer) v);
        }
    }

}
