/*
 * Represents a header print job chosen by kind. It reads a localized string through the public
 * context field, which must be set before initMessage runs, or the call fails on a null context.
 */
package com.galmelor.poslib.printer.factories.escpos;

import android.content.Context;

import app.enums.PrintJobType;
import mapping.DeviceTypeMapper;
import app.model.Receipt2;

public final class HeaderMessage extends EscPosCommand {

    public Context context;
    public final int kind;

    public HeaderMessage(int kind, Receipt2 printerConfig, PrintJobType type) {
        super(printerConfig, type);
        this.kind = kind;
    }

    // Neither kind yields a message; both branches end by throwing.
    @Override
    public final String initMessage() {
        switch (kind) {
            case 0:
                // Kind 0 starts with ESC @, a separator and a newline, then formats the looked-up
                // string indented by two spaces.
                append(DeviceTypeMapper.beginBuilder("\u001b@").append(EscPosCommand.SEPARATOR).append("\n"),
                        "  %s\n", context.getString(2131951907));
                throw null;
            default:
                context.getString(2131951908);
                throw null;
        }
    }
}
