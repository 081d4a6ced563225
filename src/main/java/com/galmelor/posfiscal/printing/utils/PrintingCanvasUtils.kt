/*
 * Renders fixed parts of a printout for a given PaperSize: a fiscal-id strip with a logo, a copy
 * of an image rescaled to the paper width, and a signature string broken into lines. getFiscalLogo
 * and getImage draw onto white-filled canvases whose width comes from the PaperSize. getSign only
 * reshapes the text, and the caller renders it. Each function either branches on the PaperSize
 * passed in or reads sizes from it.
 */
package com.galmelor.posfiscal.printing.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.galmelor.posfiscal.R
import com.galmelor.poslib.PosApplication
import printing.PaperSize
import kotlin.math.ceil

object PrintingCanvasUtils {

    fun getFiscalLogo(deviceFiscalId: String, app: PosApplication, printingCanvas: PaperSize): Bitmap {
        val paint = Paint().apply {
            style = Paint.Style.FILL
            color = Color.BLACK
            isAntiAlias = false
            typeface = Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
            textSize = printingCanvas.getNormalFontChars().toFloat()
            isLinearText = true
        }

        val textPaint = TextPaint(paint).apply {
            isLinearText = true
            isStrikeThruText = false
        }

        // Leading spaces count toward the centred line width, so the visible id sits slightly
        // right of centre.
        val text = "   $deviceFiscalId"
        val builder = StaticLayout.Builder.obtain(text, 0, text.length, textPaint, printingCanvas.getWidth())
            .setAlignment(Layout.Alignment.ALIGN_CENTER)
            .setIncludePad(false)
            .setLineSpacing(0f, 1.0f)

        val staticLayout = builder.build()
        val logoBitmap = BitmapFactory.decodeResource(app.resources, R.drawable.ic_fiscal_logo)

        // The height is fixed at 60 pixels and RGB_565 has no alpha channel, so layout lines that
        // extend below row 60 are clipped.
        val bitmap = Bitmap.createBitmap(printingCanvas.getWidth(), 60, Bitmap.Config.RGB_565)
        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        when (printingCanvas) {
            PaperSize.Small -> {
                // Each size scales the same resource to its own dimensions without filtering and
                // draws it at its own fixed offset. The text layout is drawn afterwards from the
                // top-left, so it paints over the logo wherever they overlap.
                val logo = Bitmap.createScaledBitmap(logoBitmap, 30, 16, false)
                canvas.drawBitmap(logo, 92f, 3f, null)
                canvas.translate(0f, 0f)
                staticLayout.draw(canvas)
            }
            PaperSize.Medium -> {
                val logo = Bitmap.createScaledBitmap(logoBitmap, 35, 18, false)
                canvas.drawBitmap(logo, 165f, 5f, null)
                canvas.translate(0f, 0f)
                staticLayout.draw(canvas)
            }
            PaperSize.Large -> {
                val logo = Bitmap.createScaledBitmap(logoBitmap, 53, 27, false)
                canvas.drawBitmap(logo, 345f, 8f, null)
                canvas.translate(0f, 0f)
                staticLayout.draw(canvas)
            }
        }

        return bitmap
    }

    fun getImage(image: Bitmap, printingCanvas: PaperSize): Bitmap {
        // Original height / width ratio
        val ratio = image.height.toDouble() / image.width
        val desiredWidth = printingCanvas.getWidth()
        // The height keeps the aspect ratio and rounds up. For example, a 300x150 image gives a
        // ratio of 0.5, so if getWidth() returned 384 the height would be 192.
        val desiredHeight = ceil(desiredWidth * ratio).toInt()
        val bitmap = Bitmap.createBitmap(desiredWidth, desiredHeight, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(bitmap)
        canvas.drawColor(Color.WHITE)
        val desiredImage = Bitmap.createScaledBitmap(image, bitmap.width, bitmap.height, false)
        canvas.drawBitmap(desiredImage, 0f, 0f, null)
        canvas.translate(0f, 0f)

        return bitmap
    }

    fun getSign(sign: String, printingCanvas: PaperSize): String {
        return when (printingCanvas) {
            // Needs at least 40 characters for every size, or substring throws
            // StringIndexOutOfBoundsException, and characters past index 39 are dropped. Small
            // gives lines of 30 + 10, Medium 34 + 6, and Large a single line of 40.
            PaperSize.Small -> sign.substring(0, 30) + "\n" + sign.substring(30, 40)
            PaperSize.Medium -> sign.substring(0, 34) + "\n" + sign.substring(34, 40)
            PaperSize.Large -> sign.substring(0, 40)
        }
    }

}
