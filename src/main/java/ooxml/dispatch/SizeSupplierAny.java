/*
 * Packs many zero-argument value sources into one Supplier keyed by a selector, holding the target
 * as a plain Object and casting it only in the chosen branch. Most branches return the size of a
 * child array on a bean, several read a public count or index field from a counter object, and one
 * builds a ZipFile from a builder. Codes 0 to 8 address the same bean classes as
 * IndexedRemoverAny. Its later bean classes sit at 11 to 17 there and at 18 to 24 here, so one
 * selector must not be reused for both classes.
 */
package ooxml.dispatch;

import com.microsoft.schemas.compatibility.impl.AlternateContentDocumentImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.CellTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.ConnectsTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.PagesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.ShapesTypeImpl;
import com.microsoft.schemas.office.visio.x2012.main.impl.StyleSheetsTypeImpl;
import com.microsoft.schemas.vml.impl.CTFormulasImpl;
import com.microsoft.schemas.vml.impl.CTHandlesImpl;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.function.Supplier;

import counters.EntryCounter;
import counters.IndexCursor;
import counters.ItemCounter;
import counters.LengthCounter;
import counters.OneBasedCounter;
import counters.RecordCounter;
import counters.SizeCounter;
import counters.TotalCounter;

import org.apache.commons.compress.archivers.zip.ZipFile;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestCaseImpl;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestsDocumentImpl;
import org.apache.xmlbeans.impl.xb.xmlconfig.impl.ExtensionconfigImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemaEntryImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemasDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.KeybaseImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.UnionDocumentImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTblGridBaseImpl;

public final class SizeSupplierAny implements Supplier {
    public final int selector;
    public final Object target;

    /**
     * The selector comes before the target, as in IndexedRemoverAny. A target of the wrong class
     * fails only when get runs, with a ClassCastException.
     */
    public SizeSupplierAny(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final Object get() {
        switch (selector) {
            case 0: return ((CTTblGridBaseImpl) this.target).sizeOfGridColArray();
            case 1: return ((AlternateContentDocumentImpl.AlternateContentImpl) this.target).sizeOfChoiceArray();
            case 2: return ((CellTypeImpl) this.target).sizeOfRefByArray();
            case 3: return ((ConnectsTypeImpl) this.target).sizeOfConnectArray();
            case 4: return ((PagesTypeImpl) this.target).sizeOfPageArray();
            case 5: return ((ShapesTypeImpl) this.target).sizeOfShapeArray();
            case 6: return ((StyleSheetsTypeImpl) this.target).sizeOfStyleSheetArray();
            case 7: return ((CTFormulasImpl) this.target).sizeOfFArray();
            case 8: return ((CTHandlesImpl) this.target).sizeOfHArray();
            // Supplier.get cannot throw a checked exception, so an IOException from building the
            // ZipFile is rethrown inside an UncheckedIOException with the original as its cause.
            case 9: try {
                return ((ZipFile.Builder) this.target).get();
            } catch (IOException e) {
                throw new UncheckedIOException(e);
            }
            // The counter branches read the field at call time, so the result reflects every
            // update made before get, and the value is boxed on return.
            case 10: return ((SizeCounter) this.target).count;
            case 11: return ((LengthCounter) this.target).count;
            case 12: return ((ItemCounter) this.target).count;
            case 13: return ((EntryCounter) this.target).count;
            case 14: return ((RecordCounter) this.target).count;
            // One is subtracted from the stored count, so a count of 5 yields 4 and a count of 0
            // yields -1.
            case 15: return ((OneBasedCounter) this.target).count - 1;
            case 16: return ((TotalCounter) this.target).count;
            case 17: return ((IndexCursor) this.target).index;
            case 18: return ((TestCaseImpl.FilesImpl) this.target).sizeOfFileArray();
            case 19: return ((TestsDocumentImpl.TestsImpl) this.target).sizeOfTestArray();
            case 20: return ((ExtensionconfigImpl) this.target).sizeOfInterfaceArray();
            case 21: return ((DownloadedSchemaEntryImpl) this.target).sizeOfSchemaLocationArray();
            case 22: return ((DownloadedSchemasDocumentImpl.DownloadedSchemasImpl) this.target).sizeOfEntryArray();
            case 23: return ((KeybaseImpl) this.target).sizeOfFieldArray();
            // Selector 24 and any value not matched above, including negatives, return the simple
            // type count of a union bean.
            default: return ((UnionDocumentImpl.UnionImpl) this.target).sizeOfSimpleTypeArray();
        }
    }
}
