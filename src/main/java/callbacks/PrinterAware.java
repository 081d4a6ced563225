package callbacks;

import java.util.List;

import connection.ReceiptLine;

/**
 * Receives the slip lines a payment terminal wants printed.
 */
public interface PrinterAware {

    void onPrint(List<ReceiptLine> printList);
}
