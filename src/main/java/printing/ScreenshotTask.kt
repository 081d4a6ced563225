/*
 * Runs one of two jobs chosen by kind and casts its four untyped arguments to what that job needs.
 * Kind 0 renders receipt lines at a paper size into a bitmap and saves it as a PNG in shared
 * images under DCIM/TILLHOUSE. Any other kind draws a view onto a canvas and then counts down a
 * latch.
 */
package printing

import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import com.galmelor.poslib.PosApplication
import io.sentry.ILogger
import io.sentry.SentryLevel
import util.ReceiptRenderer
import java.util.concurrent.CountDownLatch

class ScreenshotTask(val first: Any, val second:Any, val third: Any, val fourth: Any, val kind: Int): Runnable {
    override fun run() {
        if (kind == 0) {
            val bitmap = ReceiptRenderer.renderBitmap(
                first as List<PrintingParams>,
                second as PaperSize
            )
            // Save failures are caught here; the exception's text is computed and discarded, so
            // the caller sees nothing.
            try {
                val resolver = (fourth as PosApplication).getContentResolver()
                val contentValues = ContentValues()
                contentValues.put(MediaStore.MediaColumns.DISPLAY_NAME, third as String)
                contentValues.put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                contentValues.put(MediaStore.Images.Media.RELATIVE_PATH, "DCIM/TILLHOUSE")
                val imageUri: Uri? = resolver.insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    contentValues
                )

                // A null URI or stream skips compression. The quality value of 100 has no effect
                // for PNG, which is lossless.
                val stream = if (imageUri != null) resolver.openOutputStream(imageUri) else null
                if (stream != null) bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)

                stream?.flush()
                stream?.close()
            } catch (e: Exception) {
                e.toString()
            }
        } else {
            // If draw throws, countDown is skipped and the error is logged, so a thread waiting on
            // the latch is not released by this task.
            try {
                (first as View).draw(second as Canvas)
                (third as CountDownLatch).countDown()
            } catch (e: Throwable) {
                (fourth as ILogger).log(SentryLevel.ERROR, "Taking screenshot failed (view.draw).", e);
            }
        }
    }
}
