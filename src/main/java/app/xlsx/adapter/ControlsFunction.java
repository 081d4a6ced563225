package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTControlsImpl;

/**
 *
 * CTControls
 *
 */
public final class ControlsFunction implements Function {

    /**
     * Function action's signature number : 0 - getter / any other - inserter
     */
    public final int mode;

    /**
     * Handled bean.
     */
    public final CTControlsImpl target;

    /**
     * Fixed for the instance's life, so repeated apply calls never mix reads and inserts.
     */
    public ControlsFunction(CTControlsImpl target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Gets or inserts a control element, depending on the mode.
     *
     * @param parameter the element position
     */
    @Override
    public Object apply(final Object parameter) {
        // Unboxing cast: null or non-Integer input fails here.
        final int index = (int) parameter;
        switch(mode) {
            case 0 : return target.getControlArray(index);
            default : return target.insertNewControl(index);
        }
    }
}
