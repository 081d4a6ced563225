/*
 * Base for printer commands that send the inherited message as one framed block and read an
 * ACK/NAK reply. getBytes encodes the message after removing diacritics. processResponse maps the
 * last ACK or NAK in the reply to SUCCESS or FAILED. Subclasses set the message and job type and
 * may override the timeout and response handling.
 */
package app.printing.base;

import android.text.TextUtils;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintCommand;

import app.enums.OperationResult;
import app.enums.PrintJobType;

import app.format.TextFormat;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;

import app.model.Receipt2;

import app.printing.status.HexUtil;

public abstract class FiscalCommand extends PrintCommand {
    /**
     * Windows-1250 is used both to encode outgoing text and to turn replies into bytes.
     */
    public static final Charset CHARSET;
    
    public FiscalCommand(Receipt2 receipt, PrintJobType type) {
        super(receipt, type);
    }
    
    @Override
    public byte[] getBytes() {
        // A null or empty message yields zero bytes, so subclasses that leave the message blank
        // send nothing; for message "E" the result is five bytes: 27, 128, 0x45, 27, 131.
        if (TextUtils.isEmpty(this.message)) {
            return new byte[0];
        }
        final byte[] bytes = TextFormat.removeDiacritics(this.message).getBytes(CHARSET);
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        // The payload is framed by ESC 0x80 and ESC 0x83.
        byteArrayOutputStream.write(27);
        byteArrayOutputStream.write(128);
        byteArrayOutputStream.write(bytes, 0, bytes.length);
        byteArrayOutputStream.write(27);
        byteArrayOutputStream.write(131);
        return byteArrayOutputStream.toByteArray();
    }
    
    @Override
    public long getResponseTimeout() {
        // Default timeout that subclasses may override, as FiscalReceiptCommand does in fiscal
        // mode.
        return 100L;
    }
    
    @Override
    public OperationResult processResponse(final String s, final PosApplication posApplication) {
        OperationResult operationResult = OperationResult.UNKNOWN;
        if (s == null || s.length() == 0) {
            return operationResult;
        }
        HexUtil.toHex(s.getBytes(CHARSET), true);
        // Scan backwards for the last ACK or NAK byte.
        int length = s.length();
        // Only the last ACK or NAK counts: for a reply of NAK then ACK the loop stops at index 1
        // and returns SUCCESS, and a reply with neither byte ends as UNKNOWN once the index falls
        // below 0.
        do {
            int index;
            length = (index = length - 1);
            if (index < 0) {
                return operationResult;
            }
        } while (s.charAt(length) != '\006' && s.charAt(length) != '\025');
        if (s.charAt(length) == '\006') {
            return OperationResult.SUCCESS;
        }
        return OperationResult.FAILED;
    }
    
    static {
        CHARSET = Charset.forName("windows-1250");
    }
}
