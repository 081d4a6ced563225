/*
 * Maps an Integer index to a child of a group shape according to the mode fixed at construction: 0
 * gets an sp, 1 inserts a new sp, 2 gets a grpSp, and any other value inserts a new grpSp.
 */
package app.drawing.group;

import com.microsoft.schemas.office.drawing.x2008.diagram.impl.CTGroupShapeImpl;

import java.util.function.Function;

public final class GroupShapeGetFunction implements Function {
    public final int mode;
    public final CTGroupShapeImpl group;

    public GroupShapeGetFunction(CTGroupShapeImpl group, int mode) {
        this.mode = mode;
        this.group = group;
    }

    @Override
    public final Object apply(Object obj) {
        // A non-Integer argument throws ClassCastException, and a null one throws
        // NullPointerException on unboxing.
        int val = (Integer) obj;
        switch (mode) {
            case 0:
                return this.group.getSpArray(val);
            case 1:
                return this.group.insertNewSp(val);
            case 2:
                return this.group.getGrpSpArray(val);
            default:
                return this.group.insertNewGrpSp(val);
        }
    }
}
