/*
 * BiConsumer that replaces the drawing anchor at an index with a supplied anchor, the anchor kind
 * fixed by an integer code. Code 0 sets a two-cell anchor, 1 a one-cell anchor, and any other
 * value an absolute anchor. The first argument is the index and the second the new anchor, both
 * taken as Object.
 */
package app.xlsx.drawing;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTAbsoluteAnchor;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTOneCellAnchor;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTTwoCellAnchor;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.impl.CTDrawingImpl;

public final class DrawingAnchorSetter implements BiConsumer {

    public final int operation;
    public final CTDrawingImpl drawing;

    public DrawingAnchorSetter(CTDrawingImpl drawing, int operation) {
        this.operation = operation;
        this.drawing = drawing;
    }

    @Override
    public final void accept(Object one, Object two) {
        // The index must be an Integer, and the second argument must match the kind the code
        // selects.
        int intParam = (int) one;
        switch (operation) {
            case 0:
                // A second argument of the wrong anchor type throws ClassCastException here,
                // before the drawing is touched.
                drawing.setTwoCellAnchorArray(intParam, (CTTwoCellAnchor) two);
                return;
            case 1:
                drawing.setOneCellAnchorArray(intParam, (CTOneCellAnchor) two);
                return;
            default:
                drawing.setAbsoluteAnchorArray(intParam, (CTAbsoluteAnchor) two);
                return;
        }
    }
}
