/*
 * Replaces the child at an Integer index in a group shape with the second argument, choosing the
 * list by mode: 0 stores a CTShape in the sp list, and any other value stores a CTGroupShape in
 * the grpSp list.
 */
package app.drawing.group;

import com.microsoft.schemas.office.drawing.x2008.diagram.CTGroupShape;
import com.microsoft.schemas.office.drawing.x2008.diagram.CTShape;
import com.microsoft.schemas.office.drawing.x2008.diagram.impl.CTGroupShapeImpl;

import java.util.function.BiConsumer;

public final class GroupShapeSetConsumer implements BiConsumer {
    public final int mode;
    public final CTGroupShapeImpl group;

    public GroupShapeSetConsumer(CTGroupShapeImpl group, int mode) {
        this.mode = mode;
        this.group = group;
    }

    @Override
    public final void accept(Object obj1, Object obj2) {
        int val = (Integer) obj1;
        switch (mode) {
            case 0:
                // If the element is not a CTShape here, or not a CTGroupShape in the default
                // branch, a ClassCastException is thrown before anything is set.
                CTShape sp = (CTShape) obj2;
                group.setSpArray(val, sp);
                return;
            default:
                CTGroupShape grpSp = (CTGroupShape) obj2;
                group.setGrpSpArray(val, grpSp);
        }
    }
}
