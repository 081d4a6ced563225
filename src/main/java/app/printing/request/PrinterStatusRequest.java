/*
 * Asks the fiscal printer for its status with a "+" command framed by control bytes, and flags an
 * error from the bytes of the reply.
 */
package app.printing.request;

import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.format.TextFormat;

import app.model.Order;
import app.model.Receipt2;

import app.printing.base.FiscalCommand;
import app.printing.status.HexUtil;

import com.galmelor.poslib.PosApplication;

import java.io.ByteArrayOutputStream;

public final class PrinterStatusRequest extends FiscalCommand {
    public boolean hasError = false;

    public PrinterStatusRequest(Order order, Receipt2 receipt2, PrintJobType printJobType) {
        super(receipt2, printJobType);
        this.order = order;
        // Fixed at "+", the same value initMessage returns.
        this.message = "+";
    }

    public final byte[] getBytes() {
        // Frame: byte 27, the message with diacritics removed and encoded with CHARSET, then byte
        // 1.
        byte[] bytes = TextFormat.removeDiacritics(this.message).getBytes(CHARSET);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(27);
        byteArrayOutputStream.write(bytes, 0, bytes.length);
        byteArrayOutputStream.write(1);
        return byteArrayOutputStream.toByteArray();
    }

    public final long getResponseTimeout() {
        return 200;
    }

    public final String initMessage() {
        return "+";
    }

    public final OperationResult processResponse(String str, PosApplication posApplication) {
        // A null or empty reply gives UNKNOWN and leaves hasError as it was.
        if (str == null || str.length() == 0) {
            return OperationResult.UNKNOWN;
        }
        // The hex string is computed and then discarded.
        HexUtil.toHex(str.getBytes(CHARSET), true);
        // any non-zero status byte at positions 4..7 marks an error
        if (str.getBytes(CHARSET).length > 7) {
            if (str.getBytes(CHARSET)[4] != 0) {
                // hasError is only ever set, never cleared, so once true it stays true for this
                // instance.
                this.hasError = true;
            } else if (str.getBytes(CHARSET)[5] != 0) {
                this.hasError = true;
            } else if (str.getBytes(CHARSET)[6] != 0) {
                this.hasError = true;
            } else if (str.getBytes(CHARSET)[7] != 0) {
                this.hasError = true;
            }
        }
        // SUCCESS comes back even when hasError was set, so callers must read the flag themselves.
        return OperationResult.SUCCESS;
    }
}
