// Stand-in support for the printer stand-ins (Sunmi, Ingenico uSDK, PAX built-in printers and the network
// ESC/POS printer): keeps what each was asked to print, in memory and as files a run can read.
package standin;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class PrinterOutput {

    /** Folder the files go to: system property printer.out, else target/printer-out. */
    public static final String DIR_PROPERTY = "printer.out";

    /** Every printout in the order printed: its file. */
    public static final List<File> printed = Collections.synchronizedList(new ArrayList<>());

    private static int count;

    private PrinterOutput() {
    }

    public static File dir() {
        File dir = new File(System.getProperty(DIR_PROPERTY, "target/printer-out"));
        dir.mkdirs();
        return dir;
    }

    /** Saves one printed image as device-N.png. */
    public static File save(String device, Bitmap bitmap) {
        File file = next(device, "png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            throw new IllegalStateException("can't write " + file, e);
        }
        printed.add(file);
        return file;
    }

    /** Saves bytes a printer was given (PNG data or a raw command stream) as device-N.ext. */
    public static File save(String device, byte[] bytes, String ext) {
        File file = next(device, ext);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(bytes);
        } catch (IOException e) {
            throw new IllegalStateException("can't write " + file, e);
        }
        printed.add(file);
        return file;
    }

    private static synchronized File next(String device, String ext) {
        return new File(dir(), device + "-" + (++count) + "." + ext);
    }
}
