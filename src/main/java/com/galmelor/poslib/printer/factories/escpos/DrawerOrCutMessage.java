/*
 * Carries a single ESC/POS command, the cutter or the cash-drawer command, selected by an int type
 * where 1 means the drawer. Type 0 means the cutter, which also completes without checking the
 * printer's reply.
 */
package com.galmelor.poslib.printer.factories.escpos;

import com.galmelor.poslib.PosApplication;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.model.Entity;
import app.model.Receipt2;

public final class DrawerOrCutMessage extends EscPosCommand {

    public final int type;

    public DrawerOrCutMessage(Receipt2 printerConfig, PrintJobType printJobType) {
        super(printerConfig, printJobType);
        // This constructor sets type 2, which matches no case in initMessage and leaves
        // processResponse to the base class.
        this.type = 2;
    }

    public DrawerOrCutMessage(int type, Receipt2 printerConfig) {
        super(printerConfig, PrintJobType.other);
        this.type = type;
        // Every type except 1 gets the cutter command here, while initMessage returns a command
        // only for 0 and 1.
        switch (type) {
            default:
                message = EscPosCommand.CUTTER;
                return;
            case 1:
                message = EscPosCommand.OPEN_DRAWER;
        }
    }

    @Override
    public final String initMessage() {
        switch (type) {
            case 0:
                return EscPosCommand.CUTTER;
            case 1:
                return EscPosCommand.OPEN_DRAWER;
        }
        Entity.createTimeFormat();
        throw null;
    }

    @Override
    public OperationResult processResponse(String response, PosApplication resources) {
        switch (type) {
            // For type 0, SUCCESS is returned without reading the response.
            case 0:
                return OperationResult.SUCCESS;
        }
        return super.processResponse(response, resources);
    }
}
