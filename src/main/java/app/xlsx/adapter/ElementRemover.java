/*
 * Deletes one occurrence of a repeated child element from an XMLBeans-backed spreadsheet or
 * word-processing bean, at the position passed to accept. The element kind is chosen by the
 * integer stored in the field named index, which is a selector code and not a position. The codes
 * 0 to 28 and the default match those of ElementCounter one for one, so a caller that counts with
 * ElementCounter and then removes with this class, both built on the same target and code, works
 * on the same list of children.
 */
package app.xlsx.adapter;

import java.util.function.Consumer;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTProtectedRangeImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTProtectedRangesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRowFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRowImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetDataImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetViewsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSingleXmlCellsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSortStateImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSstImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableColumnsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTablePartsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStyleImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStylesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTWorkbookImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTAbstractNumImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTColumnsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTCommentsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTCustomXmlPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTEndnotesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTFootnotesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTLatentStylesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTNumImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtComboBoxImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtDropDownListImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtEndPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSmartTagPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTStyleImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTStylesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTabsImpl;

/**
 *
 * Element remover
 */
public final class ElementRemover implements Consumer {

    /**
     * Function action's signature number.
     */
    public final int index;

    /**
     * Handled bean.
     */
    public final XmlComplexContentImpl target;

    /**
     * The second argument is stored as the selector code; the element position is supplied later,
     * per call, to accept, so one instance can remove many elements of the same kind.
     */
    public ElementRemover(XmlComplexContentImpl target, int index) {
        this.index = index;
        this.target = target;
    }

    @Override
    public void accept(Object parameter) {
        // Unboxing the raw parameter requires an Integer: null gives a NullPointerException and
        // any other boxed type a ClassCastException, before any removal happens.
        final int position = (int) parameter;
        // Every branch casts target to the bean class its code names, so a code that does not
        // match the runtime class fails with ClassCastException and leaves the bean unchanged.
        switch(index) {
            case 	 0: ((CTProtectedRangeImpl)target).removeSecurityDescriptor(position); break;
            case 	 1: ((CTProtectedRangesImpl)target).removeProtectedRange(position); break;
            case 	 2: ((CTRowFieldsImpl)target).removeField(position); break;
            case 	 3: ((CTRowImpl)target).removeC(position); break;
            // Each removal shifts the later siblings down by one position, so to delete every row
            // counted by ElementCounter code 4, call accept with position 0 count times, or walk
            // from count - 1 down to 0; with four rows, stepping upward removes 0, then 1, then
            // asks for 2 when only two remain, skipping rows and running past the end.
            case 	 4: ((CTSheetDataImpl)target).removeRow(position); break;
            case 	 5: ((CTSheetViewsImpl)target).removeSheetView(position); break;
            case 	 6: ((CTSheetsImpl)target).removeSheet(position); break;
            case 	 7: ((CTSingleXmlCellsImpl)target).removeSingleXmlCell(position); break;
            case 	 8: ((CTSortStateImpl)target).removeSortCondition(position); break;
            case 	 9: ((CTSstImpl)target).removeSi(position); break;
            case 	10: ((CTTableColumnsImpl)target).removeTableColumn(position); break;
            case 	11: ((CTTablePartsImpl)target).removeTablePart(position); break;
            case 	12: ((CTTableStyleImpl)target).removeTableStyleElement(position); break;
            case 	13: ((CTTableStylesImpl)target).removeTableStyle(position); break;
            // Only fileRecoveryPr children of the workbook are removed here; sheet entries are
            // removed through code 6 on the CTSheetsImpl bean.
            case 	14: ((CTWorkbookImpl)target).removeFileRecoveryPr(position); break;
            case 	15: ((CTAbstractNumImpl)target).removeLvl(position); break;
            case 	16: ((CTColumnsImpl)target).removeCol(position); break;
            case 	17: ((CTCommentsImpl)target).removeComment(position); break;
            case 	18: ((CTCustomXmlPrImpl)target).removeAttr(position); break;
            case 	19: ((CTEndnotesImpl)target).removeEndnote(position); break;
            case 	20: ((CTFootnotesImpl)target).removeFootnote(position); break;
            case 	21: ((CTLatentStylesImpl)target).removeLsdException(position); break;
            case 	22: ((CTNumImpl)target).removeLvlOverride(position); break;
            case 	23: ((CTSdtComboBoxImpl)target).removeListItem(position); break;
            case 	24: ((CTSdtDropDownListImpl)target).removeListItem(position); break;
            case 	25: ((CTSdtEndPrImpl)target).removeRPr(position); break;
            case 	26: ((CTSmartTagPrImpl)target).removeAttr(position); break;
            case 	27: ((CTStyleImpl)target).removeTblStylePr(position); break;
            case 	28: ((CTStylesImpl)target).removeStyle(position); break;
            // Any code outside 0 to 28, negative values included, reaches this branch and is
            // treated as a tabs bean.
            default: ((CTTabsImpl)target).removeTab(position); break;
        }
    }
}
