/*
 * Removes the child at an Integer index from a group shape, choosing the list by the mode fixed at
 * construction: 0 for sp elements and any other value for grpSp elements.
 */
package app.drawing.group;

import com.microsoft.schemas.office.drawing.x2008.diagram.impl.CTGroupShapeImpl;

import java.util.function.Consumer;

public final class GroupShapeRemoveConsumer implements Consumer {
    public final int mode;
    public final CTGroupShapeImpl group;

    public GroupShapeRemoveConsumer(CTGroupShapeImpl group, int mode) {
        this.mode = mode;
        this.group = group;
    }

    @Override
    public final void accept(Object obj) {
        int val = (Integer) obj;
        switch (mode) {
            case 0:
                group.removeSp(val);
                return;
            default:
                group.removeGrpSp(val);
        }
    }
}
