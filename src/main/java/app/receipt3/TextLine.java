/*
 * Turns one line of receipt text, a left part and an optional right part, into a printer form-line
 * string chosen by the format code. The string is built once, in each constructor, and stored in
 * message, so changing fields afterwards does not change the output. Formats 183 and 711 produce a
 * single text row followed by the format number and an optional shading marker. Any other code
 * fits the left and right parts into fixed name and value widths on two lines. initMessage may
 * shorten or pad left and right in place while it builds the string.
 */
package app.receipt3;

import android.text.TextUtils;

import app.enums.EnumCodec;
import app.enums.PrintJobType;
import app.format.TextFormat;
import app.model.PrinterModel;
import app.model.Receipt2;
import app.fiscal.base.ReceiptBase;
import app.model.TextUtil;

public final class TextLine extends ReceiptBase {


    public final int format;
    public String left;
    public String right;
    /**
     * Only formats 183 and 711 read this; when it is true they append "\tsh1".
     */
    public final boolean shaded;
    /**
     * Defaults used by any format not matched in initMessage; each width pair there adds up to 39.
     */
    public int nameWidth = 29;
    public int valueWidth = 10;

    public TextLine(int format, Receipt2 printer, String left, PrintJobType type) {
        super(printer, type);
        this.shaded = false;
        this.format = format;
        this.left = left;
        this.right = "";
        this.message = this.initMessage();
    }

    /**
     * padRight true sends the text through format 183 as the left part. false sends it through
     * format 711 as the right part with an empty left, so the 711 branch builds a leading space
     * and then the text.
     */
    public TextLine(Receipt2 printer, PrintJobType type, String left, boolean padRight) {
        super(printer, type);
        this.shaded = false;
        if(padRight) {
            this.format = 183;
            this.left = left;
            this.right = "";
        } else {
            this.format = 711;
            this.left = "";
            this.right = left;
        }

        this.message = this.initMessage();
    }

    public TextLine(Receipt2 printer, int format, String name, String value, PrintJobType type) {
        super(printer, type);
        this.shaded = false;
        this.format = format;
        this.left = name;
        this.right = value;
        this.message = this.initMessage();
    }

    /**
     * Despite its name, leftAlign only sets shaded; alignment is decided by the format code alone.
     */
    public TextLine(Receipt2 rr, int fm, String r, PrintJobType prt, boolean leftAlign) {
        super(rr, prt);
        this.shaded = leftAlign;
        this.format = fm;
        this.left = r;
        this.right = "";
        this.message = this.initMessage();
    }

    @Override
    public final String initMessage() {
        if(this.format == 664) {
            this.nameWidth = 16;
            this.valueWidth = 23;
        } else if(this.format == 707) {
            this.nameWidth = 34;
            this.valueWidth = 5;
        } else if(this.format == 709) {
            this.nameWidth = 10;
            this.valueWidth = 29;
        } else if(this.format == 183) {
            StringBuilder builder = new StringBuilder(50);
            builder.append("formline\ts1");
            // Only when the two parts together reach 30 characters is left passed through
            // TextUtil.appendTo with a space before the two columns are justified to width 30.
            if(this.left.length() + this.right.length() >= 30) {
                this.left = TextUtil.appendTo(new StringBuilder(), this.left, " ");
            }

            builder.append(TextFormat.justifyColumns(new String[]{this.left, this.right}, 30));
            builder.append("\n\tfn200\tfl");
            builder.append(this.format);
            if(this.shaded) {
                builder.append("\tsh1");
            }

            builder.append("\t");
            return builder.toString();
        } else if(this.format == 711) {
            StringBuilder builder = new StringBuilder(50);
            builder.append("formline\ts1");
            String text = TextUtils.isEmpty(this.right)?this.left:this.left+" "+this.right;
            // Overlong text is cut to 36 characters plus "..", giving exactly 38.
            if(text.length() > 38) {
                text = text.substring(0, 36)+"..";
            } else if(this.printer.printerModel == PrinterModel.POSNET_P) {
                // push the right-hand text towards column 38
                int padding = 38 - text.length();
                String spaces = " ";
                if(padding > 0) {
                    for(int i = 0; i < padding; i++) {
                        spaces = EnumCodec.concat2(spaces, " ");
                    }
                }

                text = new StringBuilder().append(this.left).append(spaces).append(this.right).toString();
            }

            builder.append(text);
            builder.append("\n\tfn200\tfl");
            builder.append(this.format);
            if(this.shaded) {
                builder.append("\tsh1");
            }

            builder.append("\t");
            return builder.toString();
        }

        StringBuilder builder = new StringBuilder(50);
        builder.append("formline\ts1");
        // A left part longer than nameWidth becomes its first nameWidth-2 characters plus "..".
        // With format 709, any left longer than 10 characters keeps 8 of them.
        if(this.left.length() > this.nameWidth) {
            this.left = this.left.substring(0, this.nameWidth-2)+"..";
        }

        builder.append(this.left).append("\n");
        if(this.right.length() > this.valueWidth) {
            this.right = this.right.substring(0, this.valueWidth-2)+"..";
        } else if(this.format == 664) {
            int padding = this.valueWidth-this.right.length();
            if(padding > 0) {
                StringBuilder spaces = new StringBuilder();

                for(int i = 0; i<padding; ++i) {
                    spaces.append(" ");
                }

                this.right = spaces.toString()+this.right;
            }
        }

        // Unlike the 183 and 711 branches, there is no newline before the format suffix; the
        // newline between the name and the value splits the fallback output over two lines.
        builder.append(this.right).append("\tfn200\tfl").append(this.format).append("\t");
        return builder.toString();
    }
}
