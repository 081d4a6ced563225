/*
 * Sends a payment command, code 51 with a fixed "00" argument, and reads the printer's reply to
 * decide whether it succeeded.
 */
package app.commands;

import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.math.ReceiptTemplate;
import app.model.Order;
import app.model.Receipt2;
import com.galmelor.poslib.PosApplication;

public final class PaymentRequest extends JsonPrinterCommand
{

    public final int amountCents;

    public PaymentRequest(Order order, Receipt2 receipt2)
    {
        super(receipt2, PrintJobType.receipt);
        commandType = "cmdline";
        // Cents are found by scaling, rounding to two decimals and then truncating: 12.345 gives
        // 1234.5, then 1234.
        amountCents = (int)AppUtils.roundTo2Decimals(100D * order.amount);
        this.order = order;
        message = initMessage();
    }

    @Override
    public final OperationResult processResponse(String s, PosApplication posapplication)
    {
        OperationResult operationresult = OperationResult.FAILED;
        // A missing reply, or one with a value starting "NO", fails and also clears the shared
        // duplicateCopy flag in ReceiptTemplate.
        if(s == null || s.contains(":\"NO"))
        {
            ReceiptTemplate.duplicateCopy = false;
            return operationresult;
        } else
        if(s.contains(":\"ER"))
        {
            return operationresult;
        } else
        {
            s.contains((new StringBuilder()).append(amountCents).append(",").toString());
            // Any other reply is treated as success.
            return OperationResult.SUCCESS;
        }
    }

    @Override
    public final String initMessage()
    {
        return JsonPrinterCommand.buildJson(51, "00");
    }
}
