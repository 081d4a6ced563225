/*
 * Builds one tab-separated printer command whose prefix depends on kind and whose last field is
 * the numeric code, and stores it in the inherited message field; kinds 1 and 2 also set the
 * response timeout to 200.
 */
package app.receipt3;

import app.enums.PrintJobType;
import app.model.Receipt2;
import app.fiscal.base.ReceiptBase;
import app.model.TextUtil;

public final class CutLine extends ReceiptBase {

    public final int code;
    public final int kind;

    /**
     * Kind 1 gets code 22 and job type other; every other kind gets code 200 and job type barcode.
     */
    public CutLine(Receipt2 printer, int kind, byte code) {
        super(printer, kind == 1 ? PrintJobType.other : PrintJobType.barcode);
        this.kind = kind;
        switch (kind) {
            case 1:
                this.code = 22;
                // initMessage reads kind and code, so it runs only after both are assigned.
                message = initMessage();
                break;
            default:
                this.code = 200;
                message = initMessage();
                break;
        }
    }

    @Override
    public long getResponseTimeout() {
        switch (kind) {
            case 1:
                return 200L;
            case 2:
                return 200L;
            default:
                return super.getResponseTimeout();
        }
    }

    /**
     * Always kind 2, so the message uses the formstart prefix followed by the given code.
     */
    public CutLine(int code, Receipt2 printer) {
        super(printer, PrintJobType.other);
        this.kind = 2;
        this.code = code;
        super.message = initMessage();
    }

    @Override
    public final String initMessage() {
        switch (kind) {
            case 0:
                return TextUtil.appendAndBuild(new StringBuilder("formbarcode2d\tfn"), "\t", code);
            case 1:
                return TextUtil.appendAndBuild(new StringBuilder("formend\tfn"), "\t", code);
            default:
                return TextUtil.appendAndBuild(new StringBuilder("formstart\tfn200\tfh"), "\t", code);
        }
    }

}
