/*
 * Makes a notice whose message can never be built: initMessage calls Entity.raiseError, and the
 * trailing throw means it never returns a value.
 */
package app.notice;

import app.enums.PrintJobType;
import app.model.Entity;
import app.model.Receipt2;

final public class EmptyNotice extends ReportBase {

    public EmptyNotice(Receipt2 uncappedPrinter, PrintJobType jobType) {
        super(uncappedPrinter, jobType);
    }
    @Override
    public final String initMessage() {
        // Entity.raiseError() never returns normally
        Entity.raiseError();
        throw null;
    }
}
