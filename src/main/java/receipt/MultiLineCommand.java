/*
 * Print job that sends one text block: the constructor stores a code and the lines, then builds
 * the message once from them. The job always reports itself printable, with a response timeout of
 * 200.
 */
package receipt;

import app.enums.PrintJobType;
import app.model.Receipt2;
import app.printer.base.BasePrintJob;

import java.util.Locale;

public final class MultiLineCommand extends BasePrintJob {

    public final int lineWidth;
    public final int code;
    public final String[] lines;

    public MultiLineCommand(int code, Receipt2 settings, String... lines) {
        super(settings, PrintJobType.other);
        this.lineWidth = 22;
        this.code = code;
        this.lines = lines;
        // Built last, because initMessage reads lineWidth, code and lines, which must already be
        // assigned.
        message = this.initMessage();
    }

    @Override
    public final boolean isPrintable() {
        return true;
    }

    @Override
    public final long getResponseTimeout() {
        return 200L;
    }

    @Override
    public final String initMessage() {
        StringBuilder fd = new StringBuilder();
        Locale locale = Locale.ENGLISH;
        // The header is the width, a semicolon, the code and the literal "$w", e.g. "22;5$w" for
        // code 5. Each line then follows, ended by a carriage return; with null lines the message
        // is just the header.
        fd.append(lineWidth + ";" + code + "$w");
        if(this.lines != null) {
            String[] receiptData = lines;
            int length = receiptData.length;

            for(int i = 0; i < length; ++i) {
                String line = receiptData[i];
                fd.append(line);
                fd.append('\r');
            }
        }

        return fd.toString();
    }
}
