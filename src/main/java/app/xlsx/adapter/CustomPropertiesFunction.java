package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTCustomPropertiesImpl;

/**
 *
 * CTCustomProperties
 *
 */
public final class CustomPropertiesFunction implements Function {

    /**
     * Function action's signature number : 0 - getter / any other - inserter
     */
    public final int mode;

    /**
     * Handled bean.
     */
    public final CTCustomPropertiesImpl target;

    /**
     * Nonzero modes, including negatives, insert; callers wanting only reads must pass exactly 0.
     */
    public CustomPropertiesFunction(CTCustomPropertiesImpl target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Gets or inserts a customPr element, depending on the mode.
     *
     * @param parameter the element position
     */
    @Override
    public Object apply(final Object parameter) {
        // The parameter must be a boxed Integer; null or other types fail at this cast.
        final int index = (int) parameter;
        switch(mode) {
            case 0 : return target.getCustomPrArray(index);
            default : return target.insertNewCustomPr(index);
        }
    }
}
