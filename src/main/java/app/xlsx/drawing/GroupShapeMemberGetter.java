/*
 * Function that reads or inserts a member of a group shape at an index, with the action fixed by
 * an integer code. Codes 0, 1, 3, 5 and 8 get the connector, nested group, picture, shape or
 * graphic frame at that index; 2, 4, 6 and 7 insert a new nested group, picture, shape or
 * connector there; any other code inserts a new graphic frame.
 */
package app.xlsx.drawing;

import java.util.function.Function;

import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.impl.CTGroupShapeImpl;

public final class GroupShapeMemberGetter implements Function {

    public final int operation;
    public final CTGroupShapeImpl group;

    public GroupShapeMemberGetter(CTGroupShapeImpl group, int operation) {
        this.operation = operation;
        this.group = group;
    }

    @Override
    public final Object apply(Object param) {
        // Unboxes an Integer argument; null or another type throws before the group is read.
        int intParam = (int) param;
        switch (operation) {
            case 0:
                return group.getCxnSpArray(intParam);
            case 1:
                return group.getGrpSpArray(intParam);
            case 2:
                return group.insertNewGrpSp(intParam);
            case 3:
                return group.getPicArray(intParam);
            case 4:
                return group.insertNewPic(intParam);
            case 5:
                return group.getSpArray(intParam);
            case 6:
                return group.insertNewSp(intParam);
            case 7:
                return group.insertNewCxnSp(intParam);
            case 8:
                return group.getGraphicFrameArray(intParam);
            default:
                return group.insertNewGraphicFrame(intParam);
        }
    }
}
