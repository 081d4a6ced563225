package app.printer.base;

import android.text.TextUtils;

import com.galmelor.poslib.printer.PrintCommand;

import app.enums.PrintJobType;
import app.format.MazoviaCharset;
import app.model.Payment;
import app.model.Receipt2;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Locale;

/**
 * Base for the commands of the ESC P fiscal printer protocol ("0$d…", "7$p…"). A command goes out as
 * ESC 'P', the command in the Mazovia code page, a two-hex-digit checksum and ESC '\'.
 */
public abstract class BasePrintJob extends PrintCommand {

    public static final Charset CHARSET = new MazoviaCharset(MazoviaCharset.ALIASES);

    protected static final byte[] startBytes = {27, 'P'};
    protected static final byte[] endBytes = {27, '\\'};

    // Where a report read from the printer's memory continues: the read mode and its option.
    public int readMode;
    public int readOption;

    public BasePrintJob(Receipt2 printer, PrintJobType type) {
        super(printer, type);
    }

    @Override
    public byte[] getBytes() {
        String message = getMessage();
        if (TextUtils.isEmpty(message)) {
            return new byte[0];
        }
        byte[] body = message.getBytes(CHARSET);
        byte[] checksum = computeChecksum(body);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(startBytes, 0, startBytes.length);
        out.write(body, 0, body.length);
        out.write(checksum, 0, checksum.length);
        out.write(endBytes, 0, endBytes.length);
        return out.toByteArray();
    }

    /** The protocol checksum: 0xFF XOR every byte, as two upper-case hex digits. */
    public static byte[] computeChecksum(byte[] data) {
        int sum = 0xFF;
        for (byte b : data) {
            sum ^= b & 0xFF;
        }
        return String.format(Locale.ENGLISH, "%02X", sum).getBytes(CHARSET);
    }

    public boolean canPostponePrintJob() {
        return false;
    }

    public boolean isRepeatable() {
        return false;
    }

    public boolean isImmediate() {
        return false;
    }

    public boolean isReceiptRequired() {
        return false;
    }

    public boolean isPrintable() {
        return false;
    }

    public boolean isComplete() {
        return false;
    }

    public boolean isReprintable() {
        return false;
    }

    public boolean isFiscal() {
        return false;
    }

    public boolean isFiscalized() {
        return false;
    }

    public Payment getPayment() {
        return null;
    }
}
