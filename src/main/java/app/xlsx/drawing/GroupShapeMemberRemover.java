/*
 * Consumer that removes the group-shape member at a given index, with the member kind fixed by an
 * integer code. Code 0 removes a nested group, 1 a picture, 2 a shape, 3 a connector, and any
 * other value a graphic frame.
 */
package app.xlsx.drawing;

import java.util.function.Consumer;

import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.impl.CTGroupShapeImpl;

public final class GroupShapeMemberRemover implements Consumer {

    public final int operation;
    public final CTGroupShapeImpl group;

    public GroupShapeMemberRemover(CTGroupShapeImpl group, int operation) {
        this.operation = operation;
        this.group = group;
    }

    @Override
    public final void accept(Object param) {
        // The index must arrive as an Integer; null or another type throws before removal.
        int intParam = (int) param;
        switch (operation) {
            case 0:
                group.removeGrpSp(intParam);
                return;
            case 1:
                group.removePic(intParam);
                return;
            case 2:
                group.removeSp(intParam);
                return;
            case 3:
                group.removeCxnSp(intParam);
                return;
            default:
                group.removeGraphicFrame(intParam);

        }
    }
}
