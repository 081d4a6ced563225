/*
 * Supplies the current size of one child list of a group shape, chosen by the mode fixed at
 * construction: 0 counts sp elements and any other value counts grpSp elements.
 */
package app.drawing.group;

import com.microsoft.schemas.office.drawing.x2008.diagram.impl.CTGroupShapeImpl;

import java.util.function.Supplier;

public final class GroupShapeCountSupplier implements Supplier {
    public final int mode;
    public final CTGroupShapeImpl group;

    public GroupShapeCountSupplier(CTGroupShapeImpl group, int mode) {
        this.mode = mode;
        this.group = group;
    }

    @Override
    public final Object get() {
        switch (mode) {
            case 0:
                return group.sizeOfSpArray();
            default:
                return group.sizeOfGrpSpArray();
        }
    }
}
