package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTProtectedRangesImpl;

/**
 *
 * CTProtectedRanges
 *
 */
public final class ProtectedRangesFunction implements Function {

    /**
     * Function action's signature number : 0 - getter / any other - inserter
     */
    public final int mode;

    /**
     * Handled bean.
     */
    public final CTProtectedRangesImpl target;

    /**
     * Mode is final, so an instance stays a reader or an inserter; pass 0 only when reading
     * existing ranges.
     */
    public ProtectedRangesFunction(CTProtectedRangesImpl target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Gets or inserts a protectedRange element, depending on the mode.
     *
     * @param parameter the element position
     */
    @Override
    public Object apply(final Object parameter) {
        // Null or non-Integer parameters fail at this unboxing cast, before the target is touched.
        final int index = (int) parameter;
        switch(mode) {
            case 0 : return target.getProtectedRangeArray(index);
            default : return target.insertNewProtectedRange(index);
        }
    }
}
