/*
 * Builds the barcode print command: "formbarcode", tab, the function-number field and the "bc"
 * tag, with TextUtil appending the barcode after a tab.
 */
package app.receipt3;

import app.enums.PrintJobType;
import app.model.Receipt2;
import app.fiscal.base.ReceiptBase;
import app.model.TextUtil;

public final class BarcodeMessage extends ReceiptBase {

    public final int functionNumber = 22;
    public final String barcode;

    public BarcodeMessage(String barcode, Receipt2 printer) {
        super(printer, PrintJobType.barcode);
        // barcode must be assigned before initMessage runs, because initMessage reads it.
        this.barcode = barcode;
        message = initMessage();
    }

    @Override
    public final String initMessage() {
        StringBuilder sb = new StringBuilder("formbarcode\t");
        sb.append("fn").append(functionNumber).append("\t").append("bc");
        return (TextUtil.appendText(sb, barcode, "\t"));
    }
}
