package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSharedItemsImpl;

/**
 * Reads or inserts shared-item values by Integer position through Function, across six child
 * arrays (N, M, S, B, E and D). Each array has its own get and insertNew code.
 */
public final class SharedItemsAccessor implements Function {

    public final CTSharedItemsImpl target;
    // selects which array operation apply performs
    public final int method;

    public SharedItemsAccessor(CTSharedItemsImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object apply(Object v) {
        // The numbering does not follow the SharedItemsCountSupplier and SharedItemsRemover order.
        // Here 0 reads N and 9 inserts N. Then 1 and 2 are M, 3 and 4 are S, 5 and 6 are B, 7 and
        // 8 are E, 10 is D, and every other code inserts a D.
        switch (method) {
        case 0:
            return target.getNArray((Integer) v);
        case 1:
            return target.getMArray((Integer) v);
        case 2:
            return target.insertNewM((Integer) v);
        case 3:
            return target.getSArray((Integer) v);
        case 4:
            return target.insertNewS((Integer) v);
        case 5:
            return target.getBArray((Integer) v);
        case 6:
            return target.insertNewB((Integer) v);
        case 7:
            return target.getEArray((Integer) v);
        case 8:
            return target.insertNewE((Integer) v);
        case 9:
            return target.insertNewN((Integer) v);
        case 10:
            return target.getDArray((Integer) v);
        default:
            return target.insertNewD((Integer) v);
        }
    }

}
