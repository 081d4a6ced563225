/*
 * Base for the printer commands here. Subclasses build a payload into the inherited message field,
 * and this class frames it with a checksum and classifies the reply. writeText provides the
 * NUL-terminated field encoding the subclasses use. getErrorCode lets their onPostExecute handlers
 * pick the error byte out of a negative reply. processResponse maps the first reply byte to
 * SUCCESS, FAILED or UNKNOWN, and logs a readable label for failures.
 */
package app.pegas.commands;

import android.text.TextUtils;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.TextFormat;
import app.model.Receipt2;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintCommand;

import config.AppConstants;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import logging.Logger;

public abstract class PegasCommand extends PrintCommand {
    // Returns the error byte following a NAK (0x15) reply, or -1 if there is none
    public static int getErrorCode(String str) {
        int constant = AppConstants.constant;
        int z;
        if (str == null || str.length() == 0) {
            z = 1;
        } else {
            z = 0;
        }
        byte b = -1;
        // -1 is returned for null, empty or one-byte replies and for any reply not starting with
        // 21. The byte is signed, so an error byte above 127 comes back negative.
        if (z == 0 && str.length() >= 2) {
            byte[] bytes = str.getBytes();
            if (bytes[0] == 21) {
                b = bytes[1];
            }
        }
        return b;
    }

    @Override
    public long getResponseTimeout() {
        // This is the default reply timeout. ReportCommand (for types 1 and 2) and
        // PeriodReportCommand lower it to 600.
        return 800;
    }

    public static void writeText(String str, ByteArrayOutputStream byteArrayOutputStream) {
        try {
            // The text is encoded as CP852 first. If the runtime lacks that charset, the platform
            // default encoding is used instead.
            byte[] bytes = str.getBytes("CP852");
            byteArrayOutputStream.write(bytes, 0, bytes.length);
        } catch (UnsupportedEncodingException unused) {
            byte[] bytes2 = str.getBytes();
            byteArrayOutputStream.write(bytes2, 0, bytes2.length);
        }
        // Every field ends with a zero byte, so an empty string still writes one byte.
        byteArrayOutputStream.write(0);
    }

    // Frame: FS 0x01, payload, EOT, then the XOR of all preceding bytes
    @Override
    public final byte[] getBytes() {
        // A null or empty message yields an empty array, so nothing is framed or sent.
        if (TextUtils.isEmpty(this.message)) {
            return new byte[0];
        }
        byte[] bytes = this.message.getBytes();
        getTag();
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        byteArrayOutputStream.write(28);
        byteArrayOutputStream.write(1);
        byteArrayOutputStream.write(bytes, 0, bytes.length);
        byteArrayOutputStream.write(4);
        byte[] byteArray = byteArrayOutputStream.toByteArray();
        // Worked example: the payload 41, '1', 0 gives the frame 28, 1, 41, 49, 0, 4. Its XOR is
        // 1, so 1 is appended as the final byte.
        byte b3 = 0;
        for (byte b4 : byteArray) {
            b3 = (byte) (b3 ^ b4);
        }
        byteArrayOutputStream.write(b3);
        return byteArrayOutputStream.toByteArray();
    }

    public PegasCommand(Receipt2 receipt2, PrintJobType printJobType) {
        super(receipt2, printJobType);
    }

    @Override
    public OperationResult processResponse(String str, PosApplication posApplication) {
        // Null or empty replies stay UNKNOWN, as does any reply whose first byte is neither 6 nor
        // 21.
        OperationResult operationResult = OperationResult.UNKNOWN;
        if (str != null && str.length() != 0) {
            byte[] bytes = str.getBytes();
            byte b = bytes[0];
            if (b == 6) {
                return OperationResult.SUCCESS;
            }
            if (b == 21) {
                String str2 = "unknown";
                if (bytes.length > 1) {
                    byte b3 = bytes[1];
                    // For example, a second byte of 97 gives "(61h)" and the label "24 hours
                    // without closing (61h)". A 21 with no second byte is logged as "unknown".
                    String format = String.format(Locale.ENGLISH, "(%Xh)", new Object[]{Integer.valueOf(b3)});
                    if (b3 != 33) {
                        if (b3 == 51) {
                            str2 = "opening day locked " + format;
                        } else if (b3 != 52) {
                            if (b3 != 82) {
                                if (b3 != 97) {
                                    Object[] objArr = {Integer.valueOf(b3)};
                                    // Unlisted codes are shown in both hex and decimal; for
                                    // example, 16 gives "unrecognized (10h / 16d)".
                                    str2 = String.format(Locale.ENGLISH, "unrecognized (%1$Xh / %1$dd)", objArr);
                                } else {
                                    str2 = "24 hours without closing " + format;
                                }
                            } else {
                                str2 = "FM limit reached " + format;
                            }
                        } else {
                            str2 = "incorrect state " + format;
                        }
                    } else {
                        str2 = "invalid character count " + format;
                    }
                }
                Logger.w(this, "Pegas error: %s", str2);
                return OperationResult.FAILED;
            }
            int flags = TextFormat.flags;
            StringBuffer stringBuffer = new StringBuffer(bytes.length * 3);
            for (byte b4 : bytes) {
                stringBuffer.append("0123456789ABCDEF".charAt((b4 >> 4) & 15));
                stringBuffer.append("0123456789ABCDEF".charAt(b4 & 15));
                stringBuffer.append(' ');
            }
            Locale locale = Locale.ENGLISH;
        }
        return operationResult;
    }
}
