/*
 * Writes one element into an indexed child array of a spreadsheetml XMLBeans container through the
 * untyped BiConsumer interface, so a caller can replace an element by position without knowing the
 * container class. The int code fixed at construction picks both the class that target is cast to
 * and which setXxxArray(index, value) method runs. Codes 0 to 28 each name one container, and
 * every other code falls to the single-XML-cells container. Nothing is kept between calls, so one
 * instance can be reused for any number of writes to the same array.
 */
package app.xlsx.adapter;

import java.util.function.BiConsumer;

import org.apache.xmlbeans.impl.values.XmlComplexContentImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTBreak;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCell;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCfvo;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTExternalCell;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTExternalDefinedName;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTExternalReference;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTExternalRow;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTExternalSheetData;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTExternalSheetName;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTField;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTFill;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTFont;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTHyperlink;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTIgnoredError;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTIndex;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTItem;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTMergeCell;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTNumFmt;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTOleObject;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPageField;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotAreaReference;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotCache;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotField;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTProtectedRange;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTRgbColor;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTRow;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSelection;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSheet;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSheetView;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSingleXmlCell;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalDefinedNamesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalReferencesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalRowImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetDataImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetDataSetImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTExternalSheetNamesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFillsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTFontsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTHyperlinksImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIconSetImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIgnoredErrorsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTIndexedColorsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTItemsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTMergeCellsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTNumFmtsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTOleObjectsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPageBreakImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPageFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotAreaReferenceImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotAreaReferencesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotCachesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTPivotFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTProtectedRangesImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRowFieldsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTRowImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetDataImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetViewImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetViewsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSheetsImpl;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.impl.CTSingleXmlCellsImpl;

/**
 * Pairs one container with one dispatch code. Both fields are final, so an instance always writes
 * to the same array of the same object. The code and the runtime class of target must agree,
 * because the cast in accept is the only check.
 */
public final class ComplexContentArraySetter implements BiConsumer {

    /**
     * Typed as the common XMLBeans complex-content base so that one field can hold any of the
     * thirty container classes that accept casts to.
     */
    public final XmlComplexContentImpl target;
    // selects both the concrete type of target and the array that accept writes
    public final int method;

    public ComplexContentArraySetter(XmlComplexContentImpl target, int method) {
        this.method = method;
        this.target = target;
    }

    /**
     * Replaces the element at position idx, in the array chosen by method, with val. idx must be a
     * boxed Integer: a null idx throws NullPointerException on unboxing, and any other type throws
     * ClassCastException. val must be of the element type its case expects, or the cast throws
     * ClassCastException before anything is written. Example: with method 24 and a CTRowImpl
     * target, accept(3, cell) calls setCArray(3, cell) and puts cell in the fourth slot of that
     * row's cell array.
     */
    @Override
    public final void accept(Object idx, Object val) {
        final int n = (Integer) idx;
        switch (method) {
        // Cases 0 to 5 write into the external-reference containers that the External*Accessor
        // classes read and extend with the same numbering. A setter name can recur on different
        // classes: case 3 and case 25 both call setRowArray, but they expect CTExternalRow and
        // CTRow respectively.
        case 0:
            ((CTExternalDefinedNamesImpl)target).setDefinedNameArray(n, (CTExternalDefinedName)val);
            break;
        case 1:
            ((CTExternalReferencesImpl)target).setExternalReferenceArray(n, (CTExternalReference)val);
            break;
        case 2:
            ((CTExternalRowImpl)target).setCellArray(n, (CTExternalCell)val);
            break;
        case 3:
            ((CTExternalSheetDataImpl)target).setRowArray(n, (CTExternalRow)val);
            break;
        case 4:
            ((CTExternalSheetDataSetImpl)target).setSheetDataArray(n, (CTExternalSheetData)val);
            break;
        case 5:
            ((CTExternalSheetNamesImpl)target).setSheetNameArray(n, (CTExternalSheetName)val);
            break;
        case 6:
            ((CTFillsImpl)target).setFillArray(n, (CTFill)val);
            break;
        case 7:
            ((CTFontsImpl)target).setFontArray(n, (CTFont)val);
            break;
        case 8:
            ((CTHyperlinksImpl)target).setHyperlinkArray(n, (CTHyperlink)val);
            break;
        case 9:
            ((CTIconSetImpl)target).setCfvoArray(n, (CTCfvo)val);
            break;
        case 10:
            ((CTIgnoredErrorsImpl)target).setIgnoredErrorArray(n, (CTIgnoredError)val);
            break;
        case 11:
            ((CTIndexedColorsImpl)target).setRgbColorArray(n, (CTRgbColor)val);
            break;
        case 12:
            ((CTItemsImpl)target).setItemArray(n, (CTItem)val);
            break;
        case 13:
            ((CTMergeCellsImpl)target).setMergeCellArray(n, (CTMergeCell)val);
            break;
        case 14:
            ((CTNumFmtsImpl)target).setNumFmtArray(n, (CTNumFmt)val);
            break;
        case 15:
            ((CTOleObjectsImpl)target).setOleObjectArray(n, (CTOleObject)val);
            break;
        case 16:
            ((CTPageBreakImpl)target).setBrkArray(n, (CTBreak)val);
            break;
        case 17:
            ((CTPageFieldsImpl)target).setPageFieldArray(n, (CTPageField)val);
            break;
        // The container here is a single pivot-area reference, and its array holds CTIndex
        // entries. Case 19 is the plural container, whose elements are CTPivotAreaReference
        // objects.
        case 18:
            ((CTPivotAreaReferenceImpl)target).setXArray(n, (CTIndex)val);
            break;
        case 19:
            ((CTPivotAreaReferencesImpl)target).setReferenceArray(n, (CTPivotAreaReference)val);
            break;
        case 20:
            ((CTPivotCachesImpl)target).setPivotCacheArray(n, (CTPivotCache)val);
            break;
        case 21:
            ((CTPivotFieldsImpl)target).setPivotFieldArray(n, (CTPivotField)val);
            break;
        case 22:
            ((CTProtectedRangesImpl)target).setProtectedRangeArray(n, (CTProtectedRange)val);
            break;
        case 23:
            ((CTRowFieldsImpl)target).setFieldArray(n, (CTField)val);
            break;
        // Writes the cell array of an ordinary row. Case 25 writes rows into sheet data, and cases
        // 2 and 3 are the external counterparts of these two.
        case 24:
            ((CTRowImpl)target).setCArray(n, (CTCell)val);
            break;
        case 25:
            ((CTSheetDataImpl)target).setRowArray(n, (CTRow)val);
            break;
        case 26:
            ((CTSheetViewImpl)target).setSelectionArray(n, (CTSelection)val);
            break;
        case 27:
            ((CTSheetViewsImpl)target).setSheetViewArray(n, (CTSheetView)val);
            break;
        case 28:
            ((CTSheetsImpl)target).setSheetArray(n, (CTSheet)val);
            break;
        // Catches every code not listed above, including negative values and values above 28. An
        // unknown code is therefore not rejected here; it is treated as the single-XML-cells
        // container, and the cast throws ClassCastException if target is any other class.
        default:
            ((CTSingleXmlCellsImpl)target).setSingleXmlCellArray(n, (CTSingleXmlCell)val);
        }
    }

}
