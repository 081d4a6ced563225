/*
 * Base for receipts assembled as an ordered list of byte chunks, most of them text drawn onto
 * Android bitmaps and converted to raster bytes, with each drawn bitmap also kept in a second
 * list. Subclasses fill the chunks through renderText, addBarcode and createTimeFormat, all sized
 * by getLineWidth. getMessage sends printers that isBitmapPrinter accepts the bitmaps merged into
 * one PNG, and sends the others the concatenated chunks, both as Base64. setMessage rebuilds
 * either form from such a string.
 */
package app.receipt5;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.Base64;

import qrcode.QrEncoder;
import com.galmelor.poslib.PosApplication;
import com.galmelor.poslib.printer.PrintCommand;
import app.enums.PrintJobType;
import app.model.Order;
import app.model.Receipt2;
import app.model.ReceiptSize;
import printing.PaperSize;
import raster.BitmapRaster;
import app.printer.jobs.AidlBitmapPrintJob;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Locale;

public abstract class ReceiptMessage extends PrintCommand {

    public final static Locale LOCALE = Locale.ENGLISH;

    /**
     * These defaults stay for any printer the constructor does not match, such as a PAX model or a
     * deviceType other than 7 or 3.
     */
    public int textSize = 26;
    public int imageSize = 36;
    public final ArrayList<byte[]> commands
            = new ArrayList<>();

    /**
     * Every bitmap drawn by renderText, addBarcode or setMessage is added here, whether or not its
     * raster bytes reach commands. getMessage merges this list for bitmap printers.
     */
    public final ArrayList<Bitmap> bitmaps = new ArrayList<>();
    /**
     * Once this is set, getBytes returns the array as it is and ignores later changes to commands.
     */
    public byte[] cachedBytes = null;
    public PosApplication context;

    /**
     * Type 7 is matched by which printer service the context exposes, and type 3 by the
     * printerModel string. ITCard gets textSize 20. Sunmi and Viva take their sizes from the
     * Medium or the Small paper, depending on whether receiptSize is medium.
     */
    public ReceiptMessage(Receipt2 printer, PosApplication c, PrintJobType type) {
        super(printer, type);
        // device types: 7 and 3
        if (printer.deviceType == 7) {
            if (c.getITCardService() != null) {
                textSize = 20;
                imageSize = PaperSize.Small.getNormalLineChars();
            } else if (c.getSunmiPrinter() != null || c.getVivaPrinterService() != null) {
                textSize = printer.receiptSize.equals(ReceiptSize.medium) ?
                        PaperSize.Medium.getNormalFontChars() : PaperSize.Small.getNormalFontChars();
                imageSize = printer.receiptSize.equals(ReceiptSize.medium) ?
                        PaperSize.Medium.getNormalLineChars() : PaperSize.Small.getNormalLineChars();

            }
        } else if (printer.deviceType == 3) {
            if ("ITCard".equals(printer.printerModel)) {
                textSize = 20;
                imageSize = PaperSize.Small.getNormalLineChars();
            } else if ("Sunmi".equals(printer.printerModel) || "Viva".equals(printer.printerModel)) {
                textSize = printer.receiptSize.equals(ReceiptSize.medium) ?
                        PaperSize.Medium.getNormalFontChars() : PaperSize.Small.getNormalFontChars();
                imageSize = printer.receiptSize.equals(ReceiptSize.medium) ?
                        PaperSize.Medium.getNormalLineChars() : PaperSize.Small.getNormalLineChars();
            }
        }
        context = c;
    }

    public static boolean isBitmapPrinter(Receipt2 printer) {
        // Any deviceType 7 counts, while deviceType 3 counts only for the four listed models.
        return printer.deviceType == 7
                || (printer.deviceType == 3 && ("Sunmi".equals(printer.printerModel) ||
                "ITCard".equals(printer.printerModel) || "Viva".equals(printer.printerModel)
                || "PAX".equals(printer.printerModel)));
    }

    public final void append(StringBuilder builder, String format, Object... params) {
        // Formatting with a fixed English locale keeps digits and decimal separators the same
        // whatever the device locale is.
        builder.append(String.format(LOCALE, format, params));
    }

    /**
     * Adds the raster bytes of a bundled image to the commands.
     */
    public final void createTimeFormat() {
        Bitmap b = BitmapFactory.decodeResource(context.getResources(),
                2131231203);
        byte[] ter = new BitmapRaster(b, 200, getLineWidth(), Layout.Alignment.ALIGN_CENTER, false).toRasterBytes();
        commands.add(ter);
    }

    /**
     * Renders a text to a bitmap and returns its raster bytes.
     */
    public final byte[] renderText(String message, int text_size, int style, Layout.Alignment alignment) {
        // Sunmi and Viva output is always drawn bold, which overrides the style argument.
        if (printer.deviceType == 7 && (context.getSunmiPrinter() != null || context.getVivaPrinterService() != null)
                || (printer.deviceType == 3 && ("Sunmi".equals(printer.printerModel) || "Viva".equals(printer.printerModel)))) {
            style = Typeface.BOLD;
        }
        message = sanitize(message);
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.BLACK);
        paint.setAntiAlias(true);
        Typeface type = null;
        try {
            type = Typeface.create(Typeface.MONOSPACE, style);
        } catch (Exception e) {
            type = Typeface.create(Typeface.DEFAULT, style);
        }
        paint.setTypeface(type);
        paint.setTextSize(text_size);
        paint.setLinearText(true);
        TextPaint textPaint = new TextPaint(paint);
        textPaint.setLinearText(true);
        textPaint.setStrikeThruText(false);
        // Text wraps at the printable line width with no extra line spacing, so the bitmap height
        // grows with the number of wrapped lines.
        StaticLayout layout = new StaticLayout(message, textPaint, getLineWidth(), alignment, 1, 0, false);

        int height = layout.getHeight();
        Bitmap b = Bitmap.createBitmap(layout.getWidth(),
                height, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(b);
        canvas.drawColor(Color.WHITE);
        canvas.translate(0, 0);
        layout.draw(canvas);

        byte[] ter = new BitmapRaster(b, getLineWidth(), getLineWidth(), alignment, true).toRasterBytes();
        // The bitmap is kept even though only the raster bytes are returned, so the caller has to
        // add those bytes to commands itself.
        bitmaps.add(b);
        return ter;
    }


    public final void addBarcode(Order order) {
        String signature = order.signature;

        try {
            QrEncoder.Matrix bitMatrix = new QrEncoder(19).encode(signature, 5, getLineWidth(), 100);
            int height = bitMatrix.height;
            int width = bitMatrix.width;
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565);
            for (int x = 0; x < width; x++) {
                for (int y = 0; y < height; y++) {
                    bitmap.setPixel(x, y, bitMatrix.isSet(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
            bitmaps.add(bitmap);
            // The raster is given 80% of the matrix width, truncated: a matrix 400 pixels wide
            // gives 320.
            BitmapRaster barc = new BitmapRaster(bitmap, (int) (width * .8), width, Layout.Alignment.ALIGN_CENTER, false);
            // The output is framed as a blank line, the QR code, the signature in bold and
            // centered, and another blank line.
            try {
                commands.add(renderText("", textSize, 0, Layout.Alignment.ALIGN_NORMAL));
                commands.add(barc.toRasterBytes());
                commands.add(renderText(signature, textSize, Typeface.BOLD, Layout.Alignment.ALIGN_CENTER));
                commands.add(renderText("", textSize, 0, Layout.Alignment.ALIGN_NORMAL));
            } catch (Exception e) {
                e.toString();
            }
        } catch (Exception e) {
            // Any exception is dropped. A failed encoding adds nothing to commands, while a
            // failure in the inner block can leave only some of the four chunks added.
            e.toString();
        }
    }

    public final String getSeparatorLine() {
        // A width of 380 gets the shortest line, 420, 576 and 600 get the middle one, and every
        // other width, including 832, gets the longest.
        switch (getLineWidth()) {
            case 380:
                return " ---------------------------- ";
            case 420:
            case 576:
            case 600:
                return "------------------------------------";
            case 780:
            case 832:
            default:
                return "-------------------------------------------------------------------------------------------------------";

        }
    }

    public final int getLineWidth() {
        // Bitmap printers use the Medium paper width only for a medium receipt. Other printers use
        // the Medium width for a small receipt and 832 for any other size.
        if (isBitmapPrinter(printer)) {
            return printer.receiptSize.equals(ReceiptSize.medium) ?
                    PaperSize.Medium.getWidth() : PaperSize.Small.getWidth();
        } else {
            return printer.receiptSize.equals(ReceiptSize.small) ?
                    PaperSize.Medium.getWidth() : 832;
        }
    }

    @Override
    public final byte[] getBytes() {
        if (cachedBytes == null) {
            // The byte 7 is appended only on the first call, because later calls return the cache.
            // For chunks of 3 and 5 bytes, the result is 9 bytes long.
            commands.add(new byte[]{7});
            int total = 0;
            for (int i = 0; i < commands.size(); i++) {
                total += commands.get(i).length;
            }
            byte[] build = new byte[total];
            for (int i = 0, off = 0; i < commands.size(); i++) {
                System.arraycopy(commands.get(i), 0, build, off, commands.get(i).length);
                off += commands.get(i).length;
            }
            cachedBytes = build;
        }
        return cachedBytes;
    }

    @Override
    public final String getMessage() {
        String ter;
        if (isBitmapPrinter(printer)) {
            // The merged bitmap is compressed to PNG, a lossless format that ignores the quality
            // value, and is recycled once its bytes are taken.
            Bitmap b = AidlBitmapPrintJob.mergeBitmaps(bitmaps, getLineWidth());
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
            b.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
            byte[] imageBytes = outputStream.toByteArray();
            b.recycle();
            ter = Base64.encodeToString(imageBytes, Base64.DEFAULT);

        } else {
            ter = Base64.encodeToString(getBytes(), Base64.DEFAULT);
        }
        return ter;
    }

    @Override
    public long getResponseTimeout() {
        return 800;
    }

    @Override
    public final void setMessage(String message) {
        // This reverses getMessage. For a bitmap printer, the string is decoded as an image and
        // added to both lists at its own width. For any other printer, the string replaces
        // cachedBytes directly, so getBytes returns it without reading commands or appending the
        // byte 7.
        if (isBitmapPrinter(printer)) {
            byte[] d = Base64.decode(message, Base64.DEFAULT);
            Bitmap b = BitmapFactory.decodeByteArray(d, 0, d.length);
            BitmapRaster br = new BitmapRaster(b, b.getWidth(), b.getWidth(), Layout.Alignment.ALIGN_CENTER, false);

            bitmaps.add(b);
            commands.add(br.toRasterBytes());
        } else {
            cachedBytes = Base64.decode(message, Base64.DEFAULT);
        }
    }


}
