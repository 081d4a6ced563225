/*
 * Builds simple fiscal printer commands selected by an integer type, ranging from receipt totals
 * and order labels to a daily report and a status query. The constructor used picks the job type
 * through typeOf or kindType. It then either presets the message or builds it in initMessage,
 * which reads order for types 0, 1, 2 and 4. Types 5 and 8 wrap the message in escape frames in
 * getBytes, and type 8 also gets a short timeout and its own status-byte check. Completion
 * handlers decide per type whether a failure updates the order's fiscal state or raises an alert.
 */
package app.printing.request;

import app.enums.AlertType;
import app.enums.OperationResult;
import app.enums.PrintJobType;
import app.format.TextFormat;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;
import app.printing.base.FiscalCommand;
import app.printing.status.HexUtil;

import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class PrintCommand extends FiscalCommand {

    public final int commandType;
    /**
     * Shared by every instance. It counts the type 8 responses that pass and decides which
     * responses get the status-byte check.
     */
    public static int sequence = 0;

    public PrintCommand(int type, Receipt2 receipt) {
        super(receipt, typeOf(type));
        this.commandType = type;
        // Types 6 and 9 get their message directly, and any other type goes through initMessage.
        // This constructor never assigns order.
        message = type == 6 ? "B" : (type == 9 ? "X001" : initMessage());
    }

    public PrintCommand(int type, Order order, Receipt2 receipt) {
        super(receipt, kindType(type));
        this.commandType = type;
        this.order = order;
        // The preset texts for types 3 and 7 equal what initMessage returns for them.
        message = type == 3 ? "C" : (type == 7 ? "C\ne" : initMessage());
    }

    /**
     * Status query: commandType 8 with message +, under the job type given by the caller.
     */
    public PrintCommand(Order order, Receipt2 receipt2, PrintJobType type) {
        super (receipt2, type);
        this.commandType = 8;
        this.order = order;
        this.message = "+";
    }

    private static PrintJobType typeOf(int message) {
        switch (message) {
            case 6:
                return app.enums.PrintJobType.daily_report;
            case 9:
                return app.enums.PrintJobType.other;
            default:
                return app.enums.PrintJobType.receipt;
        }
    }

    private static PrintJobType kindType(int type) {
        switch (type) {
            case 1:
            case 3:
            case 4:
            case 2:
                return app.enums.PrintJobType.receipt;

            case 7:
                return app.enums.PrintJobType.refundable_deposit;

            default:
                // Any other type, including 0, 5, 6 and 8, maps to the barcode job type.
                return app.enums.PrintJobType.barcode;
        }
    }

    @Override
    public byte[] getBytes() {
        switch (commandType) {
            // Sends the message between ESC 128 and ESC 131, then a second frame holding N.
            case 5: {
                String name = TextFormat.removeDiacritics(message);
                byte[] bytes = name.getBytes(CHARSET);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write((int) 27);
                stream.write((int) 128);
                stream.write(bytes, 0, bytes.length);
                stream.write((int) 27);
                stream.write((int) 131);

                stream.write((int) 27);
                stream.write((int) 128);
                String cmds = "N";
                byte[] cmdBytes = cmds.getBytes(CHARSET);
                stream.write(cmdBytes, 0, cmdBytes.length);
                stream.write((int) 27);
                stream.write((int) 131);
                return stream.toByteArray();
            }
            case 8: {
                // Framed as ESC, the + text without diacritics, then a TAB byte.
                String name = TextFormat.removeDiacritics(message);
                byte[] bytes = name.getBytes(CHARSET);
                ByteArrayOutputStream stream = new ByteArrayOutputStream();
                stream.write((int) 27);
                stream.write(bytes, 0, bytes.length);
                stream.write(9);
                return stream.toByteArray();
            }
            default:
                return super.getBytes();
        }
    }

    @Override
    public long getResponseTimeout() {
        switch (commandType) {
            case 6:
                // The daily report waits 800 and the status query 200; other types use the base
                // timeout.
                return 800L;
                case 8:
                    return 200L;
            default:
                return super.getResponseTimeout();
        }
    }

    @Override
    public final String initMessage() {
        String encodedChars = "";
        try {
            ByteArrayOutputStream stream;
            byte[] bytes;

            switch (commandType) {
                case 0:
                    // Types 0, 1, 2 and 4 require order; this branch builds a signature line from
                    // it.
                    return ("R2I:D0:40:40:" + order.signature);
                case 1:
                    stream = new ByteArrayOutputStream();
                    stream.write("T".getBytes(CHARSET));
                    stream.write((int) 27);
                    stream.write((int) 129);
                    // Encode balance amount
                    bytes = ("a" + TextFormat.formatDecimal(order.amount - order.getPaidTotal())).getBytes(CHARSET);
                    stream.write(bytes);

                    encodedChars = new String(stream.toByteArray(), CHARSET);
                    break;

                case 2:
                    return "R^".concat(order.getDisplayName());
                    case 3:
                    return "C";
                case 4:
                    stream = new ByteArrayOutputStream();
                    stream.write("Q".getBytes(CHARSET));
                    stream.write((int) 27);
                    stream.write((int) 129);

                    // Unlike type 1, type 4 encodes the whole order amount with no sub-letter.
                    bytes = TextFormat.formatDecimal(order.amount).getBytes(CHARSET);
                    stream.write(bytes);

                    encodedChars = new String(stream.toByteArray(), CHARSET);

                    break;
                case 5:
                    stream = new ByteArrayOutputStream();
                    stream.write("T".getBytes(CHARSET));
                    stream.write((int) 27);
                    stream.write((int) 129);
                    // Encode zero amount
                    bytes = ("c" + TextFormat.formatDecimal(0.00)).getBytes(CHARSET);
                    stream.write(bytes);

                    encodedChars = new String(stream.toByteArray(), CHARSET);
                    break;
                case 6:
                    return "B";
                case 7:
                    return "C\ne";
                    case 8:
                    return "+";
                default:
                    return "X001";
            }
        } catch (IOException e) {
            // Any IOException leaves the message empty.
            e.toString();
        }

        return encodedChars;
    }

    @Override
    public void onPostExecute(OperationResult result, String response, PosApplication application,
                                 PrintJob job) {
        switch (commandType) {
            case 0:
                {
                    super.onPostExecute(result, response, application, job);

                    // Type 0 updates the fiscal state on every outcome, not only on failure,
                    // provided an order is set.
                    if (order != null)
                        PrinterUtils.handleFiscalUpdate(response, order, result, application, printer, type, job, false);
                    break;
                }

            case 1:
            case 3:
            case 7:
            case 4:
            case 2:
                {
                    super.onPostExecute(result, response, application, job);

                    // Receipt-flow types update the fiscal state only after a failure.
                    if (result == OperationResult.FAILED && order != null)
                        PrinterUtils.handleFiscalUpdate(response, order, result, application, printer, type, job, false);
                    break;
                }

            case 6:
                {
                super.onPostExecute(result, response, application, job);

                if (result.equals(OperationResult.SUCCESS))
                    {
                } else if (result.equals(OperationResult.FAILED))
                {
                    }
                    break;
                }

                case 8:
                    super.onPostExecute(result, response, application, job);

                    if (result == OperationResult.FAILED )
                    {
                        // A failed status query raises a printer status alert, passing the printer
                        // where the other alerts pass a receipt.
                        PrinterUtils.showFiscalAlert(order, job, printer, application, AlertType.printerStatusError);
                    }
                    break;

            default:
                super.onPostExecute(result, response, application, job);
                break;
        }
    }

    @Override
    public OperationResult processResponse(String response, PosApplication application) {
        OperationResult type = OperationResult.UNKNOWN;

        switch (this.commandType) {
            case 8:
                if (response == null || response.length() == 0)
                    {
                    // A null or empty response leaves the result UNKNOWN.
                    type = OperationResult.UNKNOWN;
                } else
                {
                    HexUtil.toHex(response.getBytes(CHARSET), true);

                    // On every tenth response, bits 1 to 3 of the fifth status byte mark a failure
                    if (response.getBytes().length > 5 && sequence % 10 == 0) {
                        // Checked only when sequence is a multiple of 10 and the response is
                        // longer than five bytes, which includes the very first response while
                        // sequence is 0.
                        if ((response.getBytes(CHARSET)[4] & 2) != 0 || (response.getBytes(CHARSET)[4] & 4) != 0 || (response.getBytes(CHARSET)[4] & 8) != 0)
                            {
                            type = OperationResult.FAILED;
                            break;
                        }
                    }

                    // Reached only when no failure was found. After a failure, sequence keeps its
                    // value, so the next response is checked again.
                    sequence++;
                    type = OperationResult.SUCCESS;
                }
                break;
            default:
                type = super.processResponse(response, application);
                break;
        }

        return type;
    }


    @Override
    public void onUnableToReadResponse(PosApplication application, PrintJob job, Receipt2 receipt2) {
        switch (commandType) {
            // Only signature and display-name commands raise a fiscalization alert when the
            // response cannot be read.
            case 0:
            case 2:
                super.onUnableToReadResponse(application, job, receipt2);
                PrinterUtils.showFiscalAlert(order, job, receipt2, application, AlertType.fiscalizationAlert);
                break;
            default:
                super.onUnableToReadResponse(application, job, receipt2);
                break;
        }
    }
}
