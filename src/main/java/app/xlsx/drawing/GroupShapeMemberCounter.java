/*
 * Supplier that reports how many members of one kind a group shape contains, with the kind fixed
 * by an integer code. Code 0 counts nested groups, 1 pictures, 2 shapes, 3 connectors, and any
 * other value graphic frames. The count is returned as a boxed Integer.
 */
package app.xlsx.drawing;

import java.util.function.Supplier;

import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.impl.CTGroupShapeImpl;

public final class GroupShapeMemberCounter implements Supplier {

    public final int operation;
    public final CTGroupShapeImpl group;

    public GroupShapeMemberCounter(CTGroupShapeImpl group, int operation) {
        this.operation = operation;
        this.group = group;
    }

    @Override
    public final Object get() {
        // This numbering matches the remover's, but the getter and setter use their own codes.
        switch (operation) {
            case 0:
                return group.sizeOfGrpSpArray();
            case 1:
                return group.sizeOfPicArray();
            case 2:
                return group.sizeOfSpArray();
            case 3:
                return group.sizeOfCxnSpArray();
            default:
                return group.sizeOfGraphicFrameArray();
        }
    }
}
