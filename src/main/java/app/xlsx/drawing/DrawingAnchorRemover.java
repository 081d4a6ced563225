/*
 * Consumer that removes the anchor at a given index from a drawing, with the anchor kind fixed by
 * an integer code. Code 0 removes a two-cell anchor, 1 a one-cell anchor, and any other value an
 * absolute anchor.
 */
package app.xlsx.drawing;

import java.util.function.Consumer;

import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.impl.CTDrawingImpl;

public final class DrawingAnchorRemover implements Consumer {

    public final int operation;
    public final CTDrawingImpl drawing;

    public DrawingAnchorRemover(CTDrawingImpl drawing, int operation) {
        this.operation = operation;
        this.drawing = drawing;
    }

    @Override
    public final void accept(Object param) {
        // The argument must be an Integer; null or another type fails before any removal.
        int intParam = (int) param;
        switch (operation) {
            case 0:
                drawing.removeTwoCellAnchor(intParam);
                return;
            case 1:
                drawing.removeOneCellAnchor(intParam);
                return;
            default:
                drawing.removeAbsoluteAnchor(intParam);
        }
    }
}
