/*
 * Replaces one element of a repeated child list on an XmlBeans object, covering unrelated element
 * types from spreadsheet, word-processing, markup-compatibility, Visio and VML schemas behind one
 * raw BiConsumer. The selector fixed at construction decides which impl class the stored target is
 * cast to, and which setXArray method receives the index and value, so one class stands in for
 * thirty setters. Each target must be paired with the selector for its own class. A mismatched
 * pair is not caught at construction and only fails with ClassCastException when accept runs.
 */
package app.xlsx.adapter;

import com.microsoft.schemas.compatibility.AlternateContentDocument;
import com.microsoft.schemas.compatibility.impl.AlternateContentDocumentImpl;
import com.microsoft.schemas.office.visio.x2012.main.ConnectType;
import com.microsoft.schemas.office.visio.x2012.main.MasterType;
import com.microsoft.schemas.office.visio.x2012.main.PageType;
import com.microsoft.schemas.office.visio.x2012.main.ShapeSheetType;
import com.microsoft.schemas.office.visio.x2012.main.StyleSheetType;
import com.microsoft.schemas.office.visio.x2012.main.impl.ConnectsTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.MastersTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.PagesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.ShapesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.StyleSheetsTypeImpl;
import com.microsoft.schemas.vml.CTF;
import com.microsoft.schemas.vml.CTH;
import com.microsoft.schemas.vml.impl.CTFormulasImpl;
import com.microsoft.schemas.vml.impl.CTHandlesImpl;

import java.util.function.BiConsumer;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTFileRecoveryPr;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTRst;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSortCondition;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableColumn;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTablePart;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableStyle;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTableStyleElement;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSortStateImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSstImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableColumnsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTablePartsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStyleImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTTableStylesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTWorkbookImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTAttr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTComment;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTFtnEdn;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLsdException;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTNumLvl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTRPr;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTSdtListItem;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTString;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTStyle;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTabStop;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.CTTblGridCol;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTAbstractNumImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTCommentsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTCustomXmlPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTEndnotesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTFootnotesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTLatentStylesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTNumImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtComboBoxImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtDropDownListImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSdtEndPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSettingsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTSmartTagPrImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTStylesImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTabsImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTblGridBaseImpl;

public final class MultiArraySetter implements BiConsumer {

    /**
     * Held as the common XmlBeans base type so that any of the impl classes below fits. Its real
     * class is checked only by the cast in the chosen case.
     */
    public final XmlComplexContentImpl target;
    /**
     * Cases 0 to 28 are listed explicitly and the default handles every other value; nothing
     * checks the range when it is stored.
     */
    public final int selector;

    public MultiArraySetter(XmlComplexContentImpl target, int selector) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object i, Object v) {
        // The index arrives boxed. A null index fails with NullPointerException on unboxing and a
        // non-Integer fails with ClassCastException, before the target is touched.
        final int idx = (Integer) i;
        // Each case casts twice, target first and then value. For example, selector 2 needs a
        // CTTableColumnsImpl target and a CTTableColumn value, and idx goes unchanged to
        // setTableColumnArray.
        switch(selector) {
            // Cases 0 to 6 address spreadsheet elements.
            case 0: ((CTSortStateImpl) target).setSortConditionArray(idx, (CTSortCondition) v); break;
            case 1: ((CTSstImpl) target).setSiArray(idx, (CTRst) v); break;
            case 2: ((CTTableColumnsImpl) target).setTableColumnArray(idx, (CTTableColumn) v); break;
            case 3: ((CTTablePartsImpl) target).setTablePartArray(idx, (CTTablePart) v); break;
            case 4: ((CTTableStyleImpl) target).setTableStyleElementArray(idx, (CTTableStyleElement) v); break;
            case 5: ((CTTableStylesImpl) target).setTableStyleArray(idx, (CTTableStyle) v); break;
            case 6: ((CTWorkbookImpl) target).setFileRecoveryPrArray(idx, (CTFileRecoveryPr) v); break;
            // Cases 7 to 21 address word-processing elements. Some pairs share a value type: 10
            // and 11 take CTFtnEdn, 9 and 18 take CTAttr, and 14 and 15 take CTSdtListItem.
            // Swapping selectors within such a pair therefore fails on the target cast, not the
            // value cast.
            case 7: ((CTAbstractNumImpl) target).setLvlArray(idx, (CTLvl) v); break;
            case 8: ((CTCommentsImpl) target).setCommentArray(idx, (CTComment) v); break;
            case 9: ((CTCustomXmlPrImpl) target).setAttrArray(idx, (CTAttr) v); break;
            case 10: ((CTEndnotesImpl) target).setEndnoteArray(idx, (CTFtnEdn) v); break;
            case 11: ((CTFootnotesImpl) target).setFootnoteArray(idx, (CTFtnEdn) v); break;
            case 12: ((CTLatentStylesImpl) target).setLsdExceptionArray(idx, (CTLsdException) v); break;
            case 13: ((CTNumImpl) target).setLvlOverrideArray(idx, (CTNumLvl) v); break;
            case 14: ((CTSdtComboBoxImpl) target).setListItemArray(idx, (CTSdtListItem) v); break;
            case 15: ((CTSdtDropDownListImpl) target).setListItemArray(idx, (CTSdtListItem) v); break;
            case 16: ((CTSdtEndPrImpl) target).setRPrArray(idx, (CTRPr) v); break;
            case 17: ((CTSettingsImpl) target).setAttachedSchemaArray(idx, (CTString) v); break;
            case 18: ((CTSmartTagPrImpl) target).setAttrArray(idx, (CTAttr) v); break;
            case 19: ((CTStylesImpl) target).setStyleArray(idx, (CTStyle) v); break;
            case 20: ((CTTabsImpl) target).setTabArray(idx, (CTTabStop) v); break;
            case 21: ((CTTblGridBaseImpl) target).setGridColArray(idx, (CTTblGridCol) v); break;
            // Case 22 uses the nested AlternateContent types of the compatibility schema, and
            // cases 23 to 27 address Visio collections.
            case 22: ((AlternateContentDocumentImpl.AlternateContentImpl) target).setChoiceArray(idx, (AlternateContentDocument.AlternateContent.Choice) v); break;
            case 23: ((ConnectsTypeImpl) target).setConnectArray(idx, (ConnectType) v); break;
            case 24: ((MastersTypeImpl) target).setMasterArray(idx, (MasterType) v); break;
            case 25: ((PagesTypeImpl) target).setPageArray(idx, (PageType) v); break;
            case 26: ((ShapesTypeImpl) target).setShapeArray(idx, (ShapeSheetType) v); break;
            case 27: ((StyleSheetsTypeImpl) target).setStyleSheetArray(idx, (StyleSheetType) v); break;
            // Case 28 and the default address VML formulas and handles.
            case 28: ((CTFormulasImpl) target).setFArray(idx, (CTF) v); break;
            // Reached by 29 and by every other unlisted selector, including negatives. A wrong
            // selector therefore ends in a ClassCastException against CTHandlesImpl unless the
            // target really is one.
            default: ((CTHandlesImpl) target).setHArray(idx, (CTH) v); break;
        }
    }
}
