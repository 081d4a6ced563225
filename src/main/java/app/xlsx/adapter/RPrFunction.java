/*
 * Reads or inserts one typed child of a rich-text run properties bean at a given position, with
 * both the child kind and the action chosen by the mode fixed at construction, and returns the
 * result as Object through the raw Function.
 */
package app.xlsx.adapter;

import java.util.function.Function;

import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRPrEltImpl;

/**
 *
 * CTRPrElt
 *
 */
public final class RPrFunction implements Function {

    /**
     * Function action's signature number : selects which array is read or inserted into.
     */
    public final int mode;

    /**
     * Handled bean.
     */
    public final CTRPrEltImpl target;

    /**
     * The mode is not checked against the codes 0 to 28; see the default branch in apply.
     */
    public RPrFunction(CTRPrEltImpl target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    /**
     * Gets or inserts a run property element, depending on the mode.
     *
     * @param parameter the element position
     */
    @Override
    public Object apply(final Object parameter) {
        // The raw parameter must be an Integer; null fails with NullPointerException on unboxing.
        final int index = (int) parameter;
        // Modes are not a regular get/insert grid: most kinds take a getter code followed by its
        // inserter at the next code, for example charset reads at 1 and inserts at 2, but outline
        // reads at 0 and inserts at 9, and vertAlign reads at 22 while its inserter is the default
        // branch.
        switch(mode) {
            case 0 : return target.getOutlineArray(index);
            case 1 : return target.getCharsetArray(index);
            case 2 : return target.insertNewCharset(index);
            case 3 : return target.getStrikeArray(index);
            case 4 : return target.insertNewStrike(index);
            case 5 : return target.getUArray(index);
            case 6 : return target.insertNewU(index);
            case 7 : return target.getColorArray(index);
            case 8 : return target.insertNewColor(index);
            case 9 : return target.insertNewOutline(index);
            case 10 : return target.getCondenseArray(index);
            case 11 : return target.insertNewCondense(index);
            case 12 : return target.getIArray(index);
            case 13 : return target.insertNewI(index);
            case 14 : return target.getSchemeArray(index);
            case 15 : return target.insertNewScheme(index);
            case 16 : return target.getBArray(index);
            case 17 : return target.insertNewB(index);
            case 18 : return target.getSzArray(index);
            case 19 : return target.insertNewSz(index);
            case 20 : return target.getFamilyArray(index);
            case 21 : return target.insertNewFamily(index);
            case 22 : return target.getVertAlignArray(index);
            case 23 : return target.getRFontArray(index);
            case 24 : return target.insertNewRFont(index);
            case 25 : return target.getShadowArray(index);
            case 26 : return target.insertNewShadow(index);
            case 27 : return target.getExtendArray(index);
            case 28 : return target.insertNewExtend(index);
            // Every code above 28 or below 0 ends here, so an unknown mode inserts a vertAlign
            // element instead of failing.
            default : return target.insertNewVertAlign(index);
        }
    }
}
