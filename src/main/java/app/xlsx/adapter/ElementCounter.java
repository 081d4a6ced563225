/*
 * Reports how many occurrences of one repeated child element an XMLBeans-backed spreadsheet or
 * word-processing bean currently holds, with the element kind picked by an integer code fixed at
 * construction. Each call to get casts the stored target to the bean class tied to that code and
 * returns the matching sizeOf...Array result, boxed as an Integer through the raw Supplier. The
 * codes 0 to 28 and the default branch name the same element kinds, in the same order, as the
 * codes ElementRemover switches on, so a count from one and positions for the other line up when
 * both get the same target and code.
 */
package app.xlsx.adapter;

import java.util.function.Supplier;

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
 * Element counter
 */
public final class ElementCounter implements Supplier {

    /**
     * Function action's signature number.
     */
    public final int mode;

    /**
     * Handled bean.
     */
    public final XmlComplexContentImpl target;

    /**
     * No check ties mode to the runtime class of target; a mismatch only shows up on get, as a
     * ClassCastException from the cast in the chosen branch.
     */
    public ElementCounter(XmlComplexContentImpl target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public Object get() {
        // Codes 0 to 14 address spreadsheet beans, while 15 to 28 and the default address
        // word-processing beans; any value outside 0 to 28, negative ones included, lands in the
        // default branch and is treated as a tabs bean.
        switch(mode) {
            case 	 0: return ((CTProtectedRangeImpl)target).sizeOfSecurityDescriptorArray();
            case 	 1: return ((CTProtectedRangesImpl)target).sizeOfProtectedRangeArray();
            case 	 2: return ((CTRowFieldsImpl)target).sizeOfFieldArray();
            // Example: with mode 3 and a CTRowImpl target holding five c elements, get returns
            // Integer 5.
            case 	 3: return ((CTRowImpl)target).sizeOfCArray();
            case 	 4: return ((CTSheetDataImpl)target).sizeOfRowArray();
            case 	 5: return ((CTSheetViewsImpl)target).sizeOfSheetViewArray();
            case 	 6: return ((CTSheetsImpl)target).sizeOfSheetArray();
            case 	 7: return ((CTSingleXmlCellsImpl)target).sizeOfSingleXmlCellArray();
            case 	 8: return ((CTSortStateImpl)target).sizeOfSortConditionArray();
            case 	 9: return ((CTSstImpl)target).sizeOfSiArray();
            case 	10: return ((CTTableColumnsImpl)target).sizeOfTableColumnArray();
            case 	11: return ((CTTablePartsImpl)target).sizeOfTablePartArray();
            case 	12: return ((CTTableStyleImpl)target).sizeOfTableStyleElementArray();
            case 	13: return ((CTTableStylesImpl)target).sizeOfTableStyleArray();
            // On a workbook bean this counts only fileRecoveryPr children, not sheets; sheets are
            // counted through code 6 on the CTSheetsImpl child.
            case 	14: return ((CTWorkbookImpl)target).sizeOfFileRecoveryPrArray();
            case 	15: return ((CTAbstractNumImpl)target).sizeOfLvlArray();
            case 	16: return ((CTColumnsImpl)target).sizeOfColArray();
            case 	17: return ((CTCommentsImpl)target).sizeOfCommentArray();
            case 	18: return ((CTCustomXmlPrImpl)target).sizeOfAttrArray();
            case 	19: return ((CTEndnotesImpl)target).sizeOfEndnoteArray();
            case 	20: return ((CTFootnotesImpl)target).sizeOfFootnoteArray();
            case 	21: return ((CTLatentStylesImpl)target).sizeOfLsdExceptionArray();
            case 	22: return ((CTNumImpl)target).sizeOfLvlOverrideArray();
            // Codes 23 and 24 both count listItem children but on different bean classes, so
            // swapping them fails the cast even though the counted element has the same name;
            // codes 18 and 26 pair the same way for attr.
            case 	23: return ((CTSdtComboBoxImpl)target).sizeOfListItemArray();
            case 	24: return ((CTSdtDropDownListImpl)target).sizeOfListItemArray();
            case 	25: return ((CTSdtEndPrImpl)target).sizeOfRPrArray();
            case 	26: return ((CTSmartTagPrImpl)target).sizeOfAttrArray();
            case 	27: return ((CTStyleImpl)target).sizeOfTblStylePrArray();
            case 	28: return ((CTStylesImpl)target).sizeOfStyleArray();
            // Because the default also catches unknown codes, a mistyped code used with a target
            // that is not a tabs bean surfaces as a ClassCastException here rather than as a
            // missing-case error.
            default: return ((CTTabsImpl)target).sizeOfTabArray();
        }
    }
}
