package app.fiscal.base;

import android.text.TextUtils;

import com.galmelor.poslib.printer.PrintCommand;

import app.enums.PrintJobType;
import app.model.Receipt2;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.util.Locale;
import java.util.regex.Pattern;

/**
 * Base for the commands of the tab-separated fiscal printer protocol ("trinit\t…", "formline\t…").
 * A command goes out framed as STX, the command, '#', its CRC-16/CCITT in four hex digits, ETX.
 */
public abstract class ReceiptBase extends PrintCommand {

    public static final Charset CHARSET = Charset.forName("windows-1250");

    private static final Pattern ERROR_CODE = Pattern.compile("\\?\\d+");

    public ReceiptBase(Receipt2 printer, PrintJobType type) {
        super(printer, type);
    }

    @Override
    public byte[] getBytes() {
        String message = getMessage();
        if (TextUtils.isEmpty(message)) {
            return new byte[0];
        }
        byte[] body = sanitize(message).getBytes(CHARSET);
        byte[] crc = String.format(Locale.ENGLISH, "%04x", crc16(body)).getBytes(CHARSET);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(2);
        out.write(body, 0, body.length);
        out.write('#');
        out.write(crc, 0, crc.length);
        out.write(3);
        return out.toByteArray();
    }

    /** CRC-16/CCITT (polynomial 0x1021, initial value 0). */
    public static int crc16(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            crc ^= (b & 0xFF) << 8;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 0x8000) != 0 ? (crc << 1) ^ 0x1021 : crc << 1;
            }
        }
        return crc & 0xFFFF;
    }

    /** An "ERR" reply from the printer. */
    public static boolean isErrorResponse(String response) {
        return response != null && response.contains("ERR");
    }

    /** A reply carrying a "?nnnn" error code. */
    public static boolean isFailureResponse(String response) {
        return response != null && ERROR_CODE.matcher(response).find();
    }

    /** The text centred in a line of width characters; longer text is cut to the width. */
    public static String formatLine(int width, int format, String text) {
        return centerText(width, text);
    }

    public static String formatHeading(int width, int format, String text) {
        return centerText(width, text);
    }

    public static String centerText(int width, int format, String text) {
        return centerText(width, text);
    }

    public static String centerText(int width, String text) {
        if (text == null) {
            text = "";
        }
        if (text.length() >= width) {
            return text.substring(0, width);
        }
        StringBuilder sb = new StringBuilder(width);
        for (int i = (width - text.length()) / 2; i > 0; i--) {
            sb.append(' ');
        }
        return sb.append(text).toString();
    }
}
