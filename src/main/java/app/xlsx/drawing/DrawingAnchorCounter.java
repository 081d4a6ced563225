/*
 * Supplier that reports how many anchors of one kind a drawing holds, with the kind chosen by an
 * integer code fixed at construction. Code 0 counts two-cell anchors, 1 counts one-cell anchors,
 * and any other value counts absolute anchors. The count is returned as a boxed Integer through
 * the raw Supplier type.
 */
package app.xlsx.drawing;

import java.util.function.Supplier;

import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.impl.CTDrawingImpl;

public final class DrawingAnchorCounter implements Supplier {

    public final int operation;
    public final CTDrawingImpl drawing;

    public DrawingAnchorCounter(CTDrawingImpl drawing, int operation) {
        this.operation = operation;
        this.drawing = drawing;
    }

    @Override
    public final Object get() {
        // Codes are local to this class; the getter maps 0 and 1 the other way round.
        switch (operation) {
            case 0:
                return drawing.sizeOfTwoCellAnchorArray();
            case 1:
                return drawing.sizeOfOneCellAnchorArray();
            default:
                return drawing.sizeOfAbsoluteAnchorArray();
        }
    }
}
