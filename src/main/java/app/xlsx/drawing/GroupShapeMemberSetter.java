/*
 * BiConsumer that replaces the group-shape member at an index with a supplied object, the member
 * kind fixed by an integer code. Code 0 sets a nested group, 1 a picture, 2 a connector, 3 a
 * shape, and any other value a graphic frame. Codes 2 and 3 are swapped relative to the counter
 * and remover, so a caller must not reuse their code when building a setter.
 */
package app.xlsx.drawing;

import java.util.function.BiConsumer;

import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTConnector;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTGraphicalObjectFrame;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTGroupShape;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTPicture;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.CTShape;
import org.openxmlformats.schemas.drawingml.x2006.spreadsheetDrawing.impl.CTGroupShapeImpl;

public final class GroupShapeMemberSetter implements BiConsumer {

   public final int operation;
    public final CTGroupShapeImpl group;

    public GroupShapeMemberSetter(CTGroupShapeImpl group, int operation) {
        this.operation = operation;
        this.group = group;
    }

    @Override
    public final void accept(Object one, Object two) {
        // First argument is the index as an Integer; the second must match the type the code
        // selects.
        int intParam = (int) one;
        switch (operation) {
            case 0:
                // A wrong member type throws ClassCastException at the cast, before the group is
                // changed.
                group.setGrpSpArray(intParam, (CTGroupShape) two);
                return;
            case 1:
                group.setPicArray(intParam, (CTPicture) two);
                return;
            case 2:
                group.setCxnSpArray(intParam, (CTConnector) two);
                return;
            case 3:
                group.setSpArray(intParam, (CTShape) two);
                return;
            default:
                group.setGraphicFrameArray(intParam, (CTGraphicalObjectFrame) two);
        }
    }
}
