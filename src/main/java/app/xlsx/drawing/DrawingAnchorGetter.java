/*
 * Function that reads or inserts a drawing anchor at an index, with the action fixed by an integer
 * code. Codes 0, 1 and 4 get the one-cell, two-cell and absolute anchor at that index; 2 and 3
 * insert a new two-cell or one-cell anchor there; any other code inserts a new absolute anchor.
 * The result is the anchor object, untyped.
 */
package app.xlsx.drawing;

import java.util.function.Function;

import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.impl.CTDrawingImpl;

public final class DrawingAnchorGetter implements Function {

    public final int operation;
    public final CTDrawingImpl drawing;

    public DrawingAnchorGetter(CTDrawingImpl drawing, int operation) {
        this.operation = operation;
        this.drawing = drawing;
    }

    @Override
    public final Object apply(Object param) {
        // Unboxes an Integer argument; null throws NullPointerException and any other type throws
        // ClassCastException.
        int intParam = (int) param;
        switch (operation) {
            case 0:
                return drawing.getOneCellAnchorArray(intParam);
            case 1:
                return drawing.getTwoCellAnchorArray(intParam);
            case 2:
                return drawing.insertNewTwoCellAnchor(intParam);
            case 3:
                return drawing.insertNewOneCellAnchor(intParam);
            case 4:
                return drawing.getAbsoluteAnchorArray(intParam);
            default:
                return drawing.insertNewAbsoluteAnchor(intParam);
        }
    }
}
