/*
 * Packs many unrelated single-argument actions into one Consumer type keyed by a selector. The
 * target is held as a plain Object and cast only inside the chosen branch. Most branches treat the
 * accepted value as an Integer position and call a remove method on a Visio, VML,
 * markup-compatibility, XMLBeans schema or WordprocessingML bean. Two branches instead forward the
 * value to a dispatcher or feed it to an accumulator. The caller must pair each selector with a
 * target of the matching class, because a mismatch only shows up as a ClassCastException when
 * accept runs.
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

import java.util.function.Consumer;

import app.csv.CallbackDispatcher;
import accumulate.CounterAccumulator;

import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestCaseImpl;
import org.apache.xmlbeans.impl.xb.ltgfmt.impl.TestsDocumentImpl;
import org.apache.xmlbeans.impl.xb.xmlconfig.impl.ExtensionconfigImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemaEntryImpl;
import org.apache.xmlbeans.impl.xb.xsdownload.impl.DownloadedSchemasDocumentImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.KeybaseImpl;
import org.apache.xmlbeans.impl.xb.xsdschema.impl.UnionDocumentImpl;
import org.openxmlformats.schemas.wordprocessingml.x2006.main.impl.CTTblGridBaseImpl;

public final class IndexedRemoverAny implements Consumer {
    public final int selector;
    /**
     * This field is untyped so that one class can serve every branch, and its real class is set by
     * the selector: selector 4 needs a PagesTypeImpl and selector 10 needs a CounterAccumulator.
     */
    public final Object target;

    /**
     * The argument order is selector then target, which is the reverse of the single-bean classes
     * in this package.
     */
    public IndexedRemoverAny(int selector, Object target) {
        this.selector = selector;
        this.target = target;
    }

    @Override
    public final void accept(Object value) {
        switch (selector) {
            // Every index branch unboxes the value, so a null throws NullPointerException and a
            // non-Integer throws ClassCastException before the bean is touched.
            case 0:
                int index0 = (Integer) value;
                ((CTTblGridBaseImpl) this.target).removeGridCol(index0);
                return;
            case 1:
                int index1 = (Integer) value;
                ((AlternateContentDocumentImpl.AlternateContentImpl) this.target).removeChoice(index1);
                return;
            case 2:
                int index2 = (Integer) value;
                ((CellTypeImpl) this.target).removeRefBy(index2);
                return;
            case 3:
                int index3 = (Integer) value;
                ((ConnectsTypeImpl) this.target).removeConnect(index3);
                return;
            case 4:
                int index4 = (Integer) value;
                ((PagesTypeImpl) this.target).removePage(index4);
                return;
            case 5:
                int index5 = (Integer) value;
                ((ShapesTypeImpl) this.target).removeShape(index5);
                return;
            case 6:
                int index6 = (Integer) value;
                ((StyleSheetsTypeImpl) this.target).removeStyleSheet(index6);
                return;
            case 7:
                int index7 = (Integer) value;
                ((CTFormulasImpl) this.target).removeF(index7);
                return;
            case 8:
                int index8 = (Integer) value;
                ((CTHandlesImpl) this.target).removeH(index8);
                return;
            // The value passes through uncast, so it need not be an Integer in this branch.
            case 9:
                ((CallbackDispatcher) this.target).accept(value);
                return;
            // This branch calls accumulate with a null second argument and then bumps count.
            // Because the increment comes second, count stays unchanged if accumulate throws.
            case 10:
                CounterAccumulator accumulator10 = (CounterAccumulator) this.target;
                accumulator10.accumulate(value, null);
                accumulator10.count++;
                return;
            case 11:
                int index11 = (Integer) value;
                ((TestCaseImpl.FilesImpl) this.target).removeFile(index11);
                return;
            case 12:
                int index12 = (Integer) value;
                ((TestsDocumentImpl.TestsImpl) this.target).removeTest(index12);
                return;
            case 13:
                int index13 = (Integer) value;
                ((ExtensionconfigImpl) this.target).removeInterface(index13);
                return;
            case 14:
                int index14 = (Integer) value;
                ((DownloadedSchemaEntryImpl) this.target).removeSchemaLocation(index14);
                return;
            case 15:
                int index15 = (Integer) value;
                ((DownloadedSchemasDocumentImpl.DownloadedSchemasImpl) this.target).removeEntry(index15);
                return;
            case 16:
                int index16 = (Integer) value;
                ((KeybaseImpl) this.target).removeField(index16);
                return;
            // Selector 17 and any value not matched above, including negatives, remove a simple
            // type from a union bean; for example, selector 42 with value 0 calls
            // removeSimpleType(0).
            default:
                int index17 = (Integer) value;
                ((UnionDocumentImpl.UnionImpl) this.target).removeSimpleType(index17);
        }
    }
}
