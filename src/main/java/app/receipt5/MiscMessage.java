/*
 * Builds small non-sale printouts, picked by variant. Variant 0 prints the location's order line
 * and a barcode for the order. Variant 1 prints the location's order footer. Variant 2 prints a
 * bold title and lines naming the printer type, current time, location, tax number and cashier.
 * Any other value prints the location header and an image encoded from the location's barcode
 * string. One constructor takes no order and uses job type other; the other takes an order and
 * uses client_card_code. Both store the session, run initMessage and then clear message. On an
 * unreadable response, variants 0, 1 and 3 also show a non-fiscalization alert.
 */
package app.receipt5;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Layout;

import app.enums.AlertType;
import app.enums.PrintJobType;
import app.format.AppUtils;
import app.model.Order;
import app.model.Receipt2;
import app.print.helpers.PrinterUtils;

import bits.BitGrid;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintJob;

import app.barcode.CodeEncoder;
import raster.BitmapRaster;
import app.commands.InitCommand;
import app.model.TextUtil;

public final class MiscMessage extends ReceiptMessage {

    /**
     * The same PosApplication passed to the superclass. initMessage uses it for string resources
     * and for the current location and cashier.
     */
    public final PosApplication session;
    /**
     * Picks the layout in initMessage and decides in onUnableToReadResponse whether an alert is
     * added.
     */
    public final int variant;

    /**
     * This constructor sets no order and tags the job as other.
     */
    public MiscMessage(Receipt2 r, PosApplication ctx, int number) {
        super(r, ctx, PrintJobType.other);
        variant = number;
        switch (variant) {
            case 3: {
                session = ctx;
                initMessage();
                message = null;
                return;
            }
            default: {
                session = ctx;
                initMessage();
                message = null;
                return;
            }
        }
    }

    /**
     * Variants 0, 1 and 3 show the alert after the base handling; every other variant runs only
     * the base handling.
     */
    @Override
    public void onUnableToReadResponse(PosApplication ctx, PrintJob job, Receipt2 receipt) {
        switch (variant) {
            case 0: {
                super.onUnableToReadResponse(ctx, job, receipt);
                PrinterUtils.showFiscalAlert(order, job, receipt, ctx, AlertType.nonFiscalizationAlert);
                break;
            }
            case 1: {
                super.onUnableToReadResponse(ctx, job, receipt);
                PrinterUtils.showFiscalAlert(order, job, receipt, ctx, AlertType.nonFiscalizationAlert);
                break;
            }
            case 3: {
                super.onUnableToReadResponse(ctx, job, receipt);
                PrinterUtils.showFiscalAlert(order, job, receipt, ctx, AlertType.nonFiscalizationAlert);
                break;
            }
            default: {
                super.onUnableToReadResponse(ctx, job, receipt);
                break;
            }
        }
    }

    /**
     * The order is stored before initMessage, because variants 0 and 1 format it.
     */
    public MiscMessage(int mode, Order o, Receipt2 r, PosApplication ctx) {
        super(r, ctx, PrintJobType.client_card_code);
        variant = mode;
        switch (variant) {
            case 1: {
                session = ctx;
                order = o;
                initMessage();
                message = null;
                return;
            }
            default: {
                session = ctx;
                order = o;
                initMessage();
                message = null;
                return;
            }
        }
    }

    @Override
    public final String initMessage() {

        switch (variant) {
            case 0: {
                InitCommand ic = new InitCommand(14);
                commands.add(ic.toBytes());

                createTimeFormat();

                String newLine = "\r\n";
                commands.add(renderText(newLine, textSize, Typeface.BOLD, Layout.Alignment.ALIGN_CENTER));
                // getCurrentLocation is dereferenced directly here, so this path needs a current
                // location. Variant 2 falls back to a resource string when there is none.
                commands.add(renderText(session.getCurrentLocation().formatOrderLine(order), textSize, Typeface.NORMAL, Layout.Alignment.ALIGN_NORMAL));
                addBarcode(order);

                byte[] cutPaper = "\u001b*rB".getBytes();
                commands.add(cutPaper);
                return null;
            }
            case 1: {
                InitCommand ic = new InitCommand(14);
                commands.add(ic.toBytes());

                createTimeFormat();

                String newLine = "\r\n";
                commands.add(renderText(newLine, textSize, Typeface.BOLD, Layout.Alignment.ALIGN_CENTER));
                commands.add(renderText(session.getCurrentLocation().formatOrderFooter(order), textSize, Typeface.NORMAL, Layout.Alignment.ALIGN_NORMAL));

                byte[] cutPaper = "\u001b*rB".getBytes();
                commands.add(cutPaper);
                return null;
            }
            case 2: {
                InitCommand ic = new InitCommand(14);
                commands.add(ic.toBytes());

                createTimeFormat();

                StringBuilder sb = new StringBuilder();

                sb.append("\r\n").append("********** ");
                // sb already holds a CRLF and the opening asterisks, and the closing asterisks are
                // passed as the suffix. The returned string becomes the bold title block.
                String receipt = TextUtil.appendResourceString(session, 2131953791, sb, " **********\r\n");
                final int headerStyle = Typeface.BOLD;
                commands.add(renderText(receipt, textSize, headerStyle, Layout.Alignment.ALIGN_CENTER));
                sb.setLength(0);

                // Each detail line is indented by two spaces; the printer type is written as the
                // fixed text STAR.
                sb.append("  ").
                        append(session.getString(2131953793)).append(": STAR\r\n");
                sb.append("  ").
                        append(session.getString(2131953794)).append(": ").append(AppUtils.currentDateTime()).append("\r\n");
                sb.append("  ").
                        append(session.getString(2131953995)).append(" ");
                // When there is no current location, resource 2131952114 is printed instead. The
                // same fallback is used for the tax number and for a missing cashier.
                TextUtil.appendJoined(session.getCurrentLocation() == null ? session.getString(2131952114) : session.getCurrentLocation().displayName, "\r\n", "  ", sb);
                sb.append(session.getString(2131953790)).append(": ");
                TextUtil.appendJoined(session.getCurrentLocation() == null ? session.getString(2131952114) : session.getCurrentLocation().taxNumber, "\r\n", "  ", sb);

                // The cashier line completes the builder, and the joined result is rendered as one
                // normal block.
                receipt = TextUtil.joinWith(sb.append(session.getString(2131954650)).append(": "),
                        session.getCurrentCashier() == null ? session.getString(2131952114) : session.getCurrentCashier().getName(), "\r\n");
                final int bodyStyle = Typeface.NORMAL;
                commands.add(renderText(receipt, textSize, bodyStyle, Layout.Alignment.ALIGN_NORMAL));

                byte[] cutPaper = "\u001b*rB".getBytes();
                commands.add(cutPaper);
                return null;
            }
            default: {
                InitCommand ic = new InitCommand(14);
                commands.add(ic.toBytes());

                createTimeFormat();

                commands.add(renderText("\r\n", textSize, Typeface.BOLD, Layout.Alignment.ALIGN_CENTER));
                commands.add(renderText(session.getCurrentLocation().header, textSize, Typeface.NORMAL, Layout.Alignment.ALIGN_NORMAL));

                String data = session.getCurrentLocation().barcode;

                try {
                    // The encoder gets the location barcode string, 12, and the line width for two
                    // size arguments. Any failure from here to the raster step is caught below.
                    BitGrid grid = new CodeEncoder(19).encode(data, 12, getLineWidth(), getLineWidth());

                    final int height = grid.height;
                    final int width = grid.width;

                    final Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
                    // Copies the grid into an RGB_565 bitmap of the same size: set cells become
                    // black and the rest become white.
                    for (int x = 0; x < width; x++) {
                        for (int y = 0; y < height; y++) {
                            bitmap.setPixel(x, y, (grid.isSet(x, y) ? Color.BLACK : Color.WHITE));
                        }
                    }

                    bitmaps.add(bitmap);
                    // The raster is scaled to 80% of the grid width, truncated. For example, width
                    // 384 gives 307.
                    int finalWidth = (int)(width * 0.8);
                    BitmapRaster raster = new BitmapRaster(bitmap, finalWidth, width, Layout.Alignment.ALIGN_CENTER, false);
                    // An empty text block is rendered just before the image.
                    commands.add(renderText("", textSize, Typeface.NORMAL, Layout.Alignment.ALIGN_NORMAL));
                    commands.add(raster.toRasterBytes());
                } catch (Exception e) {
                    e.toString();
                }

                byte[] cutPaper = "\u001b*rB".getBytes();
                commands.add(cutPaper);
                return null;
            }
        }
    }

}
