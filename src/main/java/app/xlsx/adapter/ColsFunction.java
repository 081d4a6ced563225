package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTColsImpl;

/**
 *
 * CTCols
 *
 */
public final class ColsFunction implements Function {

    /**
     * Function action's signature number : 0 - getter / any other - inserter
     */
    public final int mode;

    /**
     * Handled bean.
     */
    public final CTColsImpl target;

    /**
     * Mode is fixed here, so an instance either always reads or always inserts; a negative mode
     * also inserts.
     */
    public ColsFunction(CTColsImpl target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Gets or inserts a col element, depending on the mode.
     *
     * @param parameter the element position
     */
    @Override
    public Object apply(final Object parameter) {
        // Unboxing cast: a null or non-Integer parameter fails here.
        final int index = (int) parameter;
        switch(mode) {
            case 0 : return target.getColArray(index);
            default : return target.insertNewCol(index);
        }
    }
}
