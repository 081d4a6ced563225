// Stand-in for the Sunmi built-in printer service (woyou.aidlservice.jiuiv5): a printer that puts each
// committed buffer on "paper" as one PNG (standin.PrinterOutput, files sunmi-N.png).
package com.sunmi.peripheral.printer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Binder;

import java.util.ArrayList;
import java.util.List;

import standin.PrinterOutput;

public final class SunmiPrinterStandIn extends Binder implements SunmiPrinterService {

    /** Height of one fed line, in dots. */
    private static final int LINE_HEIGHT = 24;

    /** Bitmaps and fed lines (Integer counts) since the last commit. */
    private final List<Object> buffer = new ArrayList<>();

    @Override
    public synchronized void enterPrinterBuffer(boolean clean) {
        if (clean) {
            buffer.clear();
        }
    }

    @Override
    public synchronized void printBitmap(Bitmap bitmap, InnerResultCallback callback) {
        buffer.add(bitmap);
        callback.onRunResult(true);
    }

    @Override
    public synchronized void lineWrap(int n, InnerResultCallback callback) {
        buffer.add(n);
        callback.onRunResult(true);
    }

    @Override
    public void commitPrinterBufferWithCallback(InnerResultCallback callback) {
        Bitmap paper;
        synchronized (this) {
            int width = 1, height = 0;
            for (Object part : buffer) {
                if (part instanceof Bitmap) {
                    width = Math.max(width, ((Bitmap) part).getWidth());
                    height += ((Bitmap) part).getHeight();
                } else {
                    height += (Integer) part * LINE_HEIGHT;
                }
            }
            paper = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(paper);
            canvas.drawColor(Color.WHITE);
            int top = 0;
            for (Object part : buffer) {
                if (part instanceof Bitmap) {
                    canvas.drawBitmap((Bitmap) part, 0f, top, null);
                    top += ((Bitmap) part).getHeight();
                } else {
                    top += (Integer) part * LINE_HEIGHT;
                }
            }
            buffer.clear();
        }
        PrinterOutput.save("sunmi", paper);
        callback.onRunResult(true);
        // Always reports code 0, whatever was buffered and with no paper or cover check, unlike a
        // real Sunmi printer, which reports a non-zero code when printing fails.
        callback.onPrintResult(0, null);
    }
}
