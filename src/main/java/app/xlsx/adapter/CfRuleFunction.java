package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTConditionalFormattingImpl;

/**
 *
 * CTConditionalFormatting
 *
 */
public final class CfRuleFunction implements Function {

    /**
     * Function action's signature number : 0 - getter / any other - inserter
     */
    public final int mode;

    /**
     * Handled bean.
     */
    public final CTConditionalFormattingImpl target;

    /**
     * Any mode other than 0, negatives included, makes every apply call insert a new cfRule rather
     * than read one.
     */
    public CfRuleFunction(CTConditionalFormattingImpl target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Gets or inserts a cfRule element, depending on the mode.
     *
     * @param parameter the element position
     */
    @Override
    public Object apply(final Object parameter) {
        // A null or non-Integer parameter fails at this cast.
        final int index = (int) parameter;
        switch(mode) {
            case 0 : return target.getCfRuleArray(index);
            default : return target.insertNewCfRule(index);
        }
    }
}
