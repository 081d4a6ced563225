/*
 * A PrintLine that prints a divider. Its section code is two spaces for style 1 and "--" for any
 * other style, e.g. "Z50--" for style 0. The reply wait is 200 ms for every style.
 */
package app.kitchen.print;

import app.model.Receipt2;
import app.enums.PrintJobType;

public final class SeparatorLine extends PrintLine {
    public final int styleKind;

    public SeparatorLine(final int styleKind2, final Receipt2 settings, final String printCodeOffsets,
            final PrintJobType notificationType) {
        super(settings, printCodeOffsets, styleKind2 == 1 ? "  " : "--",
                notificationType);
        // Assigned after the parent has built the message; only the section code passed above
        // affects the printed text.
        this.styleKind = styleKind2;
    }

    @Override
    public final long getResponseTimeout() {
        switch (this.styleKind) {
            case 0:
                return 200;
            case 1:
            default:
                return 200;
        }
    }
}
