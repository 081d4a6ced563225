/*
 * Packs several unrelated callbacks into one class whose type number, fixed at construction, picks
 * the behaviour of format and create. format drives a BlockFormatter for types 6 to 9, and create
 * builds a fresh, partly initialized document part for types 11 to 27; any other type falls back
 * to flushing or to a theme part. The remaining callbacks ignore type: accept always throws, b
 * returns null, apply returns a shared discarding stream, and d resets an event's state.
 */
package app.io;

import com.microsoft.schemas.office.office.CTIdMap;
import com.microsoft.schemas.office.office.CTShapeLayout;
import com.microsoft.schemas.office.office.STConnectType;
import com.microsoft.schemas.office.office.ShapelayoutDocument;
import com.microsoft.schemas.vml.CTGroup;
import com.microsoft.schemas.vml.CTPath;
import com.microsoft.schemas.vml.CTShapetype;
import com.microsoft.schemas.vml.STExt;
import com.microsoft.schemas.vml.STStrokeJoinStyle;

import io.sentry.E_2;
import io.sentry.T_2;
import io.sentry.k1_2;
import io.sentry.r0_2;
import io.sentry.s0_2;

import org.apache.poi.schemas.vmldrawing.XmlDocument;
import org.apache.xmlbeans.XmlCursor;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTChartSpace;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTPageMargins;
import org.openxmlformats.schemas.drawingml.x2006.chart.CTPrintSettings;
import org.openxmlformats.schemas.drawingml.x2006.main.ThemeDocument;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTDrawing;
import org.openxmlformats.schemas.officeDocument.x2006.sharedTypes.STTrueFalse;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTCalcChain;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTComments;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTMapInfo;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotCache;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTPivotTableDefinition;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTSingleXmlCells;
import org.openxmlformats.schemas.spreadsheetml.x2006.main.CTTable;

import chart.AbstractChart;

import document.DocumentPart;

import function.ThrowingConsumer;
import function.ThrowingFunction;

import output.DiscardingOutputStream;
import output.LimitedOutputStream;

import parts.CalculationChain;
import parts.CommentsTable;
import parts.DefaultPart;
import parts.MapInfo;
import parts.SimplePart;
import parts.SingleXmlCells;
import parts.StandardPart;
import parts.ThemePart;

import printer.BlockFormatter;
import printer.Blocks;
import printer.PrinterAware;

import provider.ValueSource;

import sheet.AmountLine;
import sheet.ChartPart;
import sheet.EntryMode;
import sheet.LinkedPart;
import sheet.Note;
import sheet.PivotCache;
import sheet.PivotCacheRecord;
import sheet.PivotCacheSource;
import sheet.PivotTable;
import sheet.SheetPart;
import sheet.WorkbookPart;

/**
 * Implements several callbacks, choosing the behaviour by a type number.
 *
 */
public final class SwitchDispatcher implements ThrowingConsumer, ThrowingFunction, s0_2, T_2, ValueSource, PrinterAware {

    /**
     * Read on every call of format and create and never changed after construction, so one
     * instance follows a single branch of each.
     */
    public final int type;

    /**
     * Constructs a new instance.
     *
     * @param type instance type.
     */
    public SwitchDispatcher(final int type) {
        this.type = type;
    }

    /**
     * Types 6, 7 and 8 pass the blocks to open, close or write; type 9 starts a new line; every
     * other value, such as create's type 11, only flushes.
     */
    @Override
    public void format(final BlockFormatter formatter, final Blocks bks) {
        switch (this.type) {
            case 6:
                formatter.openBlock(bks);
                break;
            case 7:
                formatter.closeBlock(bks);
                break;
            case 8:
                formatter.writeBlock(bks);
                break;
            case 9:
                formatter.newLine();
                break;
            default:
                formatter.flush();
                break;
        }

    }

    /**
     * Throws for every argument with the same message IoUtils.toByteArray uses when its
     * Integer.MAX_VALUE threshold is passed.
     */
    @Override
    public void accept(final Object stream) {
        throw new IllegalArgumentException(String.format("Cannot read more than %,d into a byte array", Integer.MAX_VALUE));
    }

    @Override
    public Object b() {
        return null;
    }

    /**
     * Ignores the given stream and hands back the same shared DiscardingOutputStream instance on
     * every call.
     */
    @Override
    public Object apply(final LimitedOutputStream stream) {
        return DiscardingOutputStream.INSTANCE;
    }

    /**
     * Resets the event in a fixed order: b and c become null; d, f, g and h are emptied; e is
     * cleared before each scope observer receives it through i, so observers see it empty; a()
     * runs before n is cleared.
     */
    @Override
    public void d(final r0_2 event) {
        // Dereferencing event first makes a null argument fail with NullPointerException before
        // any field changes.
        event.getClass();
        event.b = null;
        event.c = null;
        event.d.clear();
        k1_2 breadcrumb = event.e;
        breadcrumb.clear();

        for (E_2 observer : event.i.getScopeObservers()) {
            observer.i(breadcrumb);
        }

        event.f.clear();
        event.g.clear();
        event.h.clear();
        event.a();
        event.n.clear();
    }

    /**
     * Each call builds new objects, so callers never share a part; values outside 11 to 27,
     * including format's 6 to 9, produce a theme part.
     */
    public DocumentPart create() {
        switch (this.type) {
            case 11:
                return new SheetPart();
            case 12:
                // Parts that wrap XML get an empty bean from the matching Factory.newInstance,
                // which is assigned to x before the part is returned.
                final CalculationChain chart = new CalculationChain();
                chart.x = CTCalcChain.Factory.newInstance();
                return chart;
            case 13:
                return new StandardPart();
            case 14:
                final PivotTable pivotTable = new PivotTable();
                pivotTable.x = CTPivotTableDefinition.Factory.newInstance();
                final PivotCache cacheDefinition = new PivotCache();
                cacheDefinition.x = CTPivotCache.Factory.newInstance();
                final PivotCacheRecord cacheRecord = new PivotCacheRecord();
                final PivotCacheSource cacheSource = new PivotCacheSource();
                return pivotTable;
            case 15:
                return new PivotCacheRecord();
            case 16:
                return new PivotCacheSource();
            case 17:
                return new SimplePart();
            case 18:
                AmountLine drawing = new AmountLine();
                drawing.x = CTDrawing.Factory.newInstance();
                return drawing;
            case 19:
                // Builds the VML drawing by adding an xml root and appending two fragments to it:
                // first a shape layout whose id map has data "1", then a shape type with a stroke
                // and a path.
                EntryMode vmlDrawing = new EntryMode();
                vmlDrawing.x = XmlDocument.Factory.newInstance();

                try (XmlCursor xmlCursor = vmlDrawing.x.addNewXml().newCursor()) {
                    ShapelayoutDocument shapelayout = ShapelayoutDocument.Factory.newInstance();
                    CTShapeLayout shapeLayout = shapelayout.addNewShapelayout();
                    shapeLayout.setExt(STExt.EDIT);
                    CTIdMap idmap = shapeLayout.addNewIdmap();
                    idmap.setExt(STExt.EDIT);
                    idmap.setData("1");
                    // Moving to the end token before each copy makes copyXmlContents insert inside
                    // the xml element after its existing children, so the layout always precedes
                    // the shape type.
                    xmlCursor.toEndToken();
                    try (XmlCursor layoutCursor = shapelayout.newCursor()) {
                        layoutCursor.copyXmlContents(xmlCursor);
                    }

                    // The group only carries content: copyXmlContents copies its children, so the
                    // shape type is inserted without a group element around it.
                    CTGroup ctGroup = CTGroup.Factory.newInstance();
                    CTShapetype ctShapetype = ctGroup.addNewShapetype();
                    // Fixed shape type values: the id, a 21600 by 21600 coordinate size, shape
                    // type number 202, and a path whose coordinates stay within 0 to 21600.
                    ctShapetype.setId("_x0000_t202");
                    ctShapetype.setCoordsize("21600,21600");
                    ctShapetype.setSpt(202.0F);
                    ctShapetype.setPath2("m,l,21600r21600,l21600,xe");
                    ctShapetype.addNewStroke().setJoinstyle(STStrokeJoinStyle.MITER);
                    CTPath ctPath = ctShapetype.addNewPath();
                    ctPath.setGradientshapeok(STTrueFalse.T);
                    ctPath.setConnecttype(STConnectType.RECT);
                    xmlCursor.toEndToken();
                    try (XmlCursor groupCursor = ctGroup.newCursor()) {
                        groupCursor.copyXmlContents(xmlCursor);
                    }
                }
                return vmlDrawing;
            case 20:
                // Unlike the other XML parts, x is read from the new ChartPart rather than
                // assigned; its chart then gets a plot area layout and a plot-visible-only flag
                // set to true.
                AbstractChart chart2 = new ChartPart();
                CTChartSpace chartSpace = chart2.x;
                chartSpace.getChart().getPlotArea().addNewLayout();
                chartSpace.getChart().addNewPlotVisOnly().setVal(true);
                CTPrintSettings printSettings = chartSpace.addNewPrintSettings();
                printSettings.addNewHeaderFooter();
                // The margins are symmetric: 0.75 top and bottom, 0.7 left and right, and 0.3 for
                // header and footer; an empty page setup follows.
                CTPageMargins pageMargins = printSettings.addNewPageMargins();
                pageMargins.setB(0.75);
                pageMargins.setL(0.7);
                pageMargins.setR(0.7);
                pageMargins.setT(0.75);
                pageMargins.setHeader(0.3);
                pageMargins.setFooter(0.3);
                printSettings.addNewPageSetup();
                return chart2;
            case 21:
                MapInfo mapInfo = new MapInfo();
                mapInfo.x = CTMapInfo.Factory.newInstance();
                return mapInfo;
            case 22:
                SingleXmlCells singleXmlCell = new SingleXmlCells();
                singleXmlCell.x = CTSingleXmlCells.Factory.newInstance();
                return singleXmlCell;
            case 23:
                Note table = new Note();
                table.x = CTTable.Factory.newInstance();
                return table;
            case 24:
                return new LinkedPart();
            case 25:
                return new DefaultPart();
            case 26:
                // Comments start with an empty comment list and a single author entry, so the
                // authors list is never empty.
                CommentsTable commentsTable = new CommentsTable();
                CTComments comments = CTComments.Factory.newInstance();
                commentsTable.x = comments;
                comments.addNewCommentList();
                comments.addNewAuthors().addAuthor("");
                return commentsTable;
            case 27:
                return new WorkbookPart();
            default:
                // The theme document gets a theme whose theme elements start empty.
                ThemePart theme = new ThemePart();
                theme.x = ThemeDocument.Factory.newInstance();
                theme.x.addNewTheme().addNewThemeElements();
                return theme;
        }
    }

}
