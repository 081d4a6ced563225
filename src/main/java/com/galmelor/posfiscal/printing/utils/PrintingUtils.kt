/*
 * Turns a list of PrintingBitmap items into bitmaps and merges them into one receipt image, either
 * for printing or for export as PNG. getBitmap dispatches on each item type to generateBitmap,
 * generateMultiTextBitmap, generateHeader or the PrintingCanvasUtils helpers, and
 * AidlBitmapPrintJob.mergeBitmaps joins the pieces in list order. getPNGFile returns the merged
 * image as PNG bytes. When the PNG-save setting is on, generatePNGFile renders at Small size on a
 * background thread and writes the result to shared storage through saveImage. All text pieces
 * follow one recipe: a StaticLayout at the paper width, drawn on white, then stretched vertically
 * by 1.25.
 */
package com.galmelor.posfiscal.printing.utils

import android.annotation.SuppressLint
import android.content.ContentValues
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Typeface
import android.os.Build
import android.provider.MediaStore
import android.text.Layout
import android.text.StaticLayout
import android.text.TextPaint
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.db.beans.config.Subject
import com.galmelor.posfiscal.service.settings.AppSettings
import com.galmelor.posfiscal.utils.extensions.matchLines
import com.galmelor.posfiscal.utils.extensions.splitLines
import logging.logException
import com.galmelor.posfiscal.utils.jwe.Base64Utils
import app.printer.jobs.AidlBitmapPrintJob
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import printing.FontSize
import printing.PaperSize
import printing.PrintingMultiLineParams
import printing.PrintingParams
import java.io.ByteArrayOutputStream
import java.io.OutputStream
import java.util.UUID

class PrintingUtils {

    companion object {

        /**
         * Prefix written before the tax payer id in the header's address block.
         */
        private const val NIP = "NIP:"
        /**
         * Separator placed between the header's address lines.
         */
        private const val NEW_LINE = "\r\n"

        /**
         * This method generates a bitmap object based on the print params
         * @param printingParams print params to generate single text bitmap
         * @param printingCanvas model representation related to the canvas based on the size chosen
         * @return a [Bitmap] instance related to the text received
         */
        private fun generateBitmap(printingParams: PrintingParams, printingCanvas: PaperSize): Bitmap {
            // Destructuring relies on PrintingParams declaring text, fontSize, typeface and
            // alignment as its first four components, in this order.
            val (text, fontSize, typeface, alignment) = printingParams

            val paint = Paint().apply {
                style = Paint.Style.FILL
                color = Color.BLACK
                isAntiAlias = false
                // The style from the params is read only if creating the bold monospace face
                // throws, so text normally renders bold monospace whatever typeface was requested.
                this.typeface = try {
                    Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                } catch (e: Exception) {
                    Typeface.create(Typeface.DEFAULT, typeface)
                }
                // The text size in pixels is taken from the FontSize entry for this paper size.
                textSize = fontSize.getPixelWidth(printingCanvas).toFloat()
                isLinearText = true
            }

            val textPaint = TextPaint(paint).apply {
                isLinearText = true
                isStrikeThruText = false
            }

            // The layout spans the full paper width, so the bitmap is always printingCanvas.getWidth()
            // wide and long text wraps.
            val staticLayout = StaticLayout.Builder
                .obtain(text, 0, text.length, textPaint, printingCanvas.getWidth())
                .setAlignment(alignment)
                .setIncludePad(false)
                .setLineSpacing(0f, 1.0f)
                .build()

            // Height grows with the number of wrapped lines, and setIncludePad(false) adds no
            // extra top or bottom padding. An empty text still yields one line, so an empty-text
            // bitmap comes out one line tall.
            val height = staticLayout.height
            val width = staticLayout.width

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            canvas.translate(0f, 0f)
            staticLayout.draw(canvas)

            // Only the height is stretched, by 1.25 with filtering, and the result is truncated to
            // an integer. A 40-pixel layout becomes 50, and a 33-pixel one becomes 41 (41.25
            // truncated).
            val resizedBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width, (bitmap.height * 1.25).toInt(), true)
            return resizedBitmap
        }

        /**
         * This method generates a bitmap object based on the subject data and the document number
         * @param subject the subject related to the receipt
         * @param taxPayerId the subject tax payer id
         * @param documentNo the receipt number assigned by the fiscal printer
         * @param printoutSupportLogo determines if the printer driver allows to print logo
         * @param printingCanvas model representation related to the canvas based on the size chosen
         * @return a [Bitmap] instance related to subject data
         */
        private fun generateHeader(
            subject: Subject,
            taxPayerId: String,
            documentNo: String,
            printoutSupportLogo: Boolean,
            printingCanvas: PaperSize,
        ): Bitmap {
            // Pieces are merged top to bottom in the order they are added: optional logo, name,
            // address block, document number.
            val bitmaps: MutableList<Bitmap> = mutableListOf()
            if (printoutSupportLogo) {
                // The logo is added only when the driver supports it and a logo is stored. If
                // decoding or scaling fails, the error is logged and the header is built without
                // the logo.
                if (AppSettings.logo.isNotEmpty()) {
                    try {
                        // The Kotlin literal here is a backslash followed by the letter n, so
                        // these two-character escape sequences are stripped from the stored
                        // setting before Base64 decoding; real line breaks are left in place.
                        val logoImage = AppSettings.logo.replace("\\n", "")
                        val decodeBase64Array = Base64Utils.decodeFromBase64Array(logoImage)
                        // decodeByteArray returns null for bytes that are not an image. The null
                        // then fails the non-null parameter check of getImage and lands in the
                        // catch below.
                        val logo = BitmapFactory.decodeByteArray(decodeBase64Array, 0, decodeBase64Array.size)
                        bitmaps.add(PrintingCanvasUtils.getImage(logo, printingCanvas))
                    } catch (e: Exception) {
                        String.logException(PrintingUtils::class.java, e)
                    }
                }
            }
            bitmaps.apply {
                add(
                    generateBitmap(
                        PrintingParams(subject.name, FontSize.Big, Typeface.BOLD, Layout.Alignment.ALIGN_CENTER),
                        printingCanvas
                    )
                )
                // Street, city and the NIP-prefixed tax id go into one centred bitmap, each on its
                // own line unless a line wraps at the paper width.
                add(
                    generateBitmap(
                        PrintingParams(
                            text = (subject.streetAddress + NEW_LINE + subject.cityAddress + NEW_LINE + NIP + taxPayerId),
                            fontSize = FontSize.Normal,
                            typeface = Typeface.NORMAL,
                            alignment = Layout.Alignment.ALIGN_CENTER
                        ),
                        printingCanvas
                    )
                )
                // The document number is passed as the right string of a left/right pair with an
                // empty left string, so it goes through matchLines and splitLines at the paper's
                // normal line width.
                add(
                    generateMultiTextBitmap(
                        PrintingMultiLineParams(
                            leftString = "",
                            rightString = (documentNo),
                            fontSize = FontSize.Normal,
                            typeface = Typeface.NORMAL,
                            alignment = Layout.Alignment.ALIGN_NORMAL
                        ),
                        printingCanvas
                    )
                )
            }
            return AidlBitmapPrintJob.mergeBitmaps(bitmaps, printingCanvas)
        }

        /**
         * This method generates a bitmap object based on the print multi-line params
         * @param printingMultiLineParams multi-line params to generate a bitmap related to that content
         * @param printingCanvas model representation related to the canvas based on the size chosen
         * @return a [Bitmap] instance related to the text received
         */
        private fun generateMultiTextBitmap(
            printingMultiLineParams: PrintingMultiLineParams,
            printingCanvas: PaperSize,
        ): Bitmap {
            // Destructuring assumes PrintingMultiLineParams lists left text, right text, font
            // size, typeface and alignment as its first five components.
            val (leftText, rightText, fontSize, typeface, alignment) = printingMultiLineParams
            // matchLines and splitLines both get getNormalLineChars() as the line length, so the
            // text is shaped to a character count before StaticLayout wraps it by pixel width.
            val text = splitLines(matchLines(leftText, rightText, printingCanvas.getNormalLineChars()), printingCanvas.getNormalLineChars())
            val paint = Paint().apply {
                style = Paint.Style.FILL
                color = Color.BLACK
                isAntiAlias = false
                this.typeface = try {
                    Typeface.create(Typeface.MONOSPACE, Typeface.BOLD)
                } catch (e: Exception) {
                    Typeface.create(Typeface.DEFAULT, typeface)
                }
                textSize = fontSize.getPixelWidth(printingCanvas).toFloat()
                isLinearText = true
            }

            val textPaint = TextPaint(paint).apply {
                isLinearText = true
                isStrikeThruText = false
            }

            // From here on the steps match generateBitmap: a layout at the full paper width, a
            // white background and a 1.25 vertical stretch. A change to one of these steps usually
            // belongs in both methods.
            val staticLayout = StaticLayout.Builder
                .obtain(text, 0, text.length, textPaint, printingCanvas.getWidth())
                .setAlignment(alignment)
                .setIncludePad(false)
                .setLineSpacing(0f, 1.0f)
                .build()

            val height = staticLayout.height
            val width = staticLayout.width

            val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            canvas.drawColor(Color.WHITE)
            canvas.translate(0f, 0f)
            staticLayout.draw(canvas)

            val resizedBitmap = Bitmap.createScaledBitmap(bitmap, bitmap.width, (bitmap.height * 1.25).toInt(), true)
            return resizedBitmap
        }

        /**
         * Inserts a new MediaStore image entry with the given display name under DCIM/POSFISCAL
         * and writes the bitmap into it as PNG.
         */
        private fun saveImage(bitmap: Bitmap, name: String, app: POSFiscalApp) {
            try {
                val resolver = app.contentResolver
                val contentValues = ContentValues().apply {
                    put(MediaStore.MediaColumns.DISPLAY_NAME, name)
                    put(MediaStore.MediaColumns.MIME_TYPE, "image/png")
                    put(MediaStore.MediaColumns.RELATIVE_PATH, "DCIM/POSFISCAL")
                }
                // insert and openOutputStream can both return null. Either case leaves fos null,
                // so nothing is written and no error is raised.
                val imageUri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues)
                var fos: OutputStream? = null
                fos = imageUri?.let { resolver.openOutputStream(it) }

                fos?.let {
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, it)
                }
                fos?.flush()
                fos?.close()

            } catch (e: Exception) {
                // Any exception is swallowed here, and the method returns without reporting it to
                // the caller.
                this.toString()
                e.toString()
                return
            }
        }

        /**
         * Returns as soon as the thread is started, without waiting for the file, so the work does
         * not run inside the calling coroutine.
         */
        suspend fun generatePNGFile(bitmaps: List<PrintingBitmap>, posFiscalApp: POSFiscalApp, fileName: UUID) {
            // Nothing is rendered or saved when the PNG-save setting read from the repository is
            // off.
            if (AppSettings.isPngSave(posFiscalApp.dbRepository)) {
                // Rendering and saving run on a separate thread
                val pngFileThread = Thread {
                    // Export always renders at Small paper size, whatever size the receipt is
                    // printed at.
                    val printingSize = PaperSize.Small
                    val data = bitmaps.map { item ->
                        getBitmap(item, printingSize)
                    }
                    val fullBitmap = AidlBitmapPrintJob.mergeBitmaps(data, printingSize)
                    // The UUID string becomes the display name, so each call creates a separately
                    // named entry.
                    saveImage(fullBitmap, fileName.toString(), posFiscalApp)
                }
                pngFileThread.start()
            }
        }

        /**
         * This method has the ability to generate a bitmap object based on the [PrintingBitmap] received
         * @param printingBitmap the print data related to any bitmap component allowed
         * @param printingCanvas model representation related to the canvas based on the size chosen
         * @return a [Bitmap] related to that received print data
         */
        fun getBitmap(
            printingBitmap: PrintingBitmap,
            printingCanvas: PaperSize,
        ): Bitmap {
            // This when is an expression with no else branch, so it must cover every
            // PrintingBitmap subtype; adding a subtype requires a new branch here.
            return when (printingBitmap) {
                is PrintingBitmap.PrintingFiscalLogoContainer -> {
                    val fiscalLogo =
                        PrintingCanvasUtils.getFiscalLogo(
                            printingBitmap.deviceFiscalId,
                            printingBitmap.posFiscalApp,
                            printingCanvas
                        )
                    // Applies the same 1.25 vertical stretch as the text bitmaps, so the 60-pixel
                    // logo strip becomes 75 pixels tall.
                    val resizedBitmap =
                        Bitmap.createScaledBitmap(fiscalLogo, fiscalLogo.width, (fiscalLogo.height * 1.25).toInt(), true)
                    resizedBitmap
                }

                is PrintingBitmap.PrintingSingleTextData -> {
                    generateBitmap(printingBitmap.printingParams, printingCanvas)
                }

                is PrintingBitmap.PrintingImageContainer -> {
                    // Images are returned unchanged, not scaled to the paper width the way the
                    // header logo is, so the merge receives them at their own size.
                    printingBitmap.bitmap
                }

                is PrintingBitmap.PrintingQrCodeContainer -> {
                    val bitmaps: MutableList<Bitmap> = mutableListOf()
                    bitmaps.apply {
                        // A bitmap of empty text acts as a one-line blank spacer above the
                        // description and the code.
                        add(
                            PrintingUtils.generateBitmap(
                                PrintingParams(
                                    text = "",
                                    fontSize = FontSize.Normal,
                                    typeface = Typeface.NORMAL,
                                    alignment = Layout.Alignment.ALIGN_CENTER
                                ),
                                printingCanvas
                            )
                        )
                        add(
                            PrintingUtils.generateBitmap(
                                PrintingParams(
                                    text = printingBitmap.qrCodeDescription,
                                    fontSize = FontSize.Normal,
                                    typeface = Typeface.NORMAL,
                                    alignment = Layout.Alignment.ALIGN_CENTER,
                                ),
                                printingCanvas
                            )
                        )

                        // The QR code bitmap comes from PaperSize.createQrCode and is placed last,
                        // below its description.
                        add(printingCanvas.createQrCode(printingBitmap.qrCode))
                    }
                    AidlBitmapPrintJob.mergeBitmaps(bitmaps, printingCanvas)
                }

                is PrintingBitmap.PrintingSignContainer -> {
                    // getSign throws for signatures shorter than 40 characters, and that exception
                    // propagates out of getBitmap.
                    val sign = PrintingCanvasUtils.getSign(printingBitmap.sign, printingCanvas)
                    val bitmap = generateBitmap(
                        PrintingParams(
                            text = sign,
                            fontSize = FontSize.Normal,
                            typeface = Typeface.NORMAL,
                            alignment = Layout.Alignment.ALIGN_CENTER
                        ),
                        printingCanvas
                    )
                    bitmap
                }

                is PrintingBitmap.PrintingDashContainer ->
                    generateBitmap(
                        PrintingParams(
                            text = printingCanvas.getSeparator(),
                            fontSize = FontSize.Normal,
                            typeface = Typeface.NORMAL,
                            alignment = Layout.Alignment.ALIGN_NORMAL
                        ),
                        printingCanvas
                    )

                is PrintingBitmap.PrintingHeader -> generateHeader(
                    printingBitmap.subject,
                    printingBitmap.taxPayerId,
                    printingBitmap.documentNo,
                    printingBitmap.printoutSupportLogo,
                    printingCanvas
                )

                is PrintingBitmap.PrintingMultiLineTextData -> generateMultiTextBitmap(
                    printingBitmap.printingParams,
                    printingCanvas
                )

                is PrintingBitmap.PrintingBarcodeContainer -> {
                    val bitmaps: MutableList<Bitmap> = mutableListOf()
                    bitmaps.apply {
                        add(
                            PrintingUtils.generateBitmap(
                                PrintingParams(
                                    text = "",
                                    fontSize = FontSize.Normal,
                                    typeface = Typeface.NORMAL,
                                    alignment = Layout.Alignment.ALIGN_CENTER
                                ),
                                printingCanvas
                            )
                        )

                        // region Barcode Code
                        val barcodeWriter = MultiFormatWriter()
                        // The content is encoded as CODE_128 at the paper width, with a height
                        // fixed for each paper size.
                        val type = printingBitmap.barcode
                        val width: Int = printingCanvas.getWidth()
                        val height = when (printingCanvas) {
                            PaperSize.Large -> 350
                            PaperSize.Medium -> 250
                            PaperSize.Small -> 175
                        }

                        val bitmap: Bitmap
                        // ZXing may return a matrix wider than requested when the content needs
                        // more modules, and the bitmap follows the matrix size, not the requested
                        // width. Content that CODE_128 cannot encode makes encode throw, and that
                        // exception propagates out of getBitmap.
                        val bitMatrix = barcodeWriter.encode(type, BarcodeFormat.CODE_128, width, height)
                        val bmHeight = bitMatrix.height
                        bitmap = Bitmap.createBitmap(bitMatrix.width, bmHeight, Bitmap.Config.RGB_565)
                        // Pixels are copied one at a time: black where bitMatrix.get holds, white
                        // elsewhere.
                        for (i in 0 until bitMatrix.width) {
                            for (j in 0 until bmHeight) {
                                bitmap.setPixel(i, j, if (bitMatrix.get(i, j)) Color.BLACK else Color.WHITE)
                            }
                        }
                        // Unlike the QR branch, the description is added after the code, so it
                        // prints below the barcode.
                        add(bitmap)
                        // endregion

                        add(
                            PrintingUtils.generateBitmap(
                                PrintingParams(
                                    text = printingBitmap.barcodeDescription,
                                    fontSize = FontSize.Normal,
                                    typeface = Typeface.NORMAL,
                                    alignment = Layout.Alignment.ALIGN_CENTER,
                                ),
                                printingCanvas
                            )
                        )
                    }
                    AidlBitmapPrintJob.mergeBitmaps(bitmaps, printingCanvas)
                }
            }
        }

        /**
         * Produces the PNG bytes of a single 1x1 pixel bitmap. PNG is lossless, so the quality
         * value of 100 has no effect.
         */
        @SuppressLint("Recycle")
        fun getEmptyPNG(): ByteArrayOutputStream {
            val stream = ByteArrayOutputStream()
            val emptyBitmap = Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888)
            emptyBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            return stream
        }

        fun getPNGFile(
            bitmaps: List<PrintingBitmap>,
            printingSize: PaperSize,
        ): ByteArrayOutputStream {
            // Renders every item in list order at the given size and merges them into one image.
            // The whole result is held in memory as PNG bytes.
            val fullBitmap = AidlBitmapPrintJob.mergeBitmaps(bitmaps.map { item -> getBitmap(item, printingSize) }, printingSize)
            val stream = ByteArrayOutputStream()
            fullBitmap.compress(Bitmap.CompressFormat.PNG, 100, stream)
            return stream
        }

        /**
         * Returns true only when the device model string contains this exact, case-sensitive
         * substring.
         */
        fun isMediumPrinter(): Boolean {
            val model = Build.MODEL
            return model.contains("V3_MIX")
        }
    }
}
