/*
 * Gives Integer-indexed access to a dxfs container through Function. Code 0 returns the stored dxf
 * at that position.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTDxfsImpl;

public final class DxfAccessor implements Function {

    public final CTDxfsImpl target;
    // selects which array operation apply performs
    public final int method;

    public DxfAccessor(CTDxfsImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    @Override
    public final Object apply(Object v) {
        switch (method) {
        case 0:
            return target.getDxfArray((Integer) v);
        // All other codes insert and return a new dxf. With code 1, apply(1) creates one at
        // position 1.
        default:
            return target.insertNewDxf((Integer) v);
        }
    }

}
