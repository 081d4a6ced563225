// Stand-in for the PAX terminal SDK's page renderer (renamed paxpage.AcquirerTransactionId): makes pages
// and draws a page into the bitmap the printer prints.
package paxpage;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import paxpageimpl.PageImpl;

public final class AcquirerTransactionId {

    private static AcquirerTransactionId instance;

    public static synchronized AcquirerTransactionId getInstance(Context context) {
        if (instance == null) {
            instance = new AcquirerTransactionId();
        }
        return instance;
    }

    public PrintPage createPage() {
        return new PageImpl();
    }

    /** Lines are drawn from the left edge, one below the other, on a page the given width. */
    public Bitmap pageToBitmap(PrintPage page, int width) {
        int height = 0;
        for (PageLine line : page.getLines()) {
            height += line.image != null ? line.image.getHeight() : PageLine.BLANK_HEIGHT;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, Math.max(height, 1), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        int top = 0;
        for (PageLine line : page.getLines()) {
            if (line.image != null) {
                canvas.drawBitmap(line.image, 0f, top, null);
                top += line.image.getHeight();
            } else {
                top += PageLine.BLANK_HEIGHT;
            }
        }
        return bitmap;
    }
}
