// Stand-in for the PAX terminal SDK's built-in printer (renamed paxdevice.Printer): prints a page bitmap
// and reports onSucc or onError(code) (2 = out of paper). What it printed goes to standin.PrinterOutput
// (files pax-N.png).
package paxdevice;

import android.graphics.Bitmap;

import java.util.function.IntConsumer;

import standin.PrinterOutput;

public final class Printer {

    /** False while a page is printing. */
    public volatile boolean IsIdle = true;

    public void print(Bitmap page, Runnable onSucc, IntConsumer onError) {
        IsIdle = false;
        try {
            PrinterOutput.save("pax", page);
        } finally {
            IsIdle = true;
        }
        onSucc.run();
    }
}
