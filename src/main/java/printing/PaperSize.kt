/*
 * Describes each supported paper: its pixel width, per-font values, line capacities and a dash
 * separator. It also renders QR codes sized to the paper. createQrCode encodes the text into a
 * square matrix and paints it onto a bitmap as wide as the paper, with the code centred and white
 * columns on both sides.
 */
package printing

import android.graphics.Bitmap
import android.graphics.Color
import qrcode.QrEncoder

enum class PaperSize {
    Small {
        override fun getWidth(): Int = 380

        override fun getNormalFontChars(): Int = 21

        override fun getBigFontChars(): Int = 25

        override fun getNormalLineChars(): Int = 30

        override fun getBigLineChars(): Int = 25

        override fun getSeparator(): String = "------------------------------"
    },
    Medium {
        override fun getWidth(): Int = 576

        override fun getNormalFontChars(): Int = 26

        override fun getBigFontChars(): Int = 30

        override fun getNormalLineChars(): Int = 36

        override fun getBigLineChars(): Int = 30

        override fun getSeparator(): String = "------------------------------------"
    },
    Large {
        override fun getWidth(): Int = 1080

        override fun getNormalFontChars(): Int = 40

        override fun getBigFontChars(): Int = 45

        override fun getNormalLineChars(): Int = 44

        override fun getBigLineChars(): Int = 38

        override fun getSeparator(): String = "--------------------------------------------"
    };

    abstract fun getWidth(): Int

    abstract fun getNormalFontChars(): Int

    abstract fun getBigFontChars(): Int

    abstract fun getNormalLineChars(): Int

    abstract fun getBigLineChars(): Int

    abstract fun getSeparator(): String

    fun createQrCode(qrCode: String): Bitmap {
        val margin = 1
        // QR side of 250, 400 or 600 pixels, each narrower than its paper width of 380, 576 or
        // 1080.
        val qrWidth = when (this) {
            Small -> 250
            Medium -> 400
            Large -> 600
        }
        // 12 selects the QR code format
        val bitMatrix =
            QrEncoder(margin).encode(
                qrCode,
                12,
                qrWidth,
                qrWidth
            )
        // The height equals qrWidth, so the bitmap is exactly one code tall and paper-wide.
        val bitmap = Bitmap.createBitmap(
            getWidth(),
            qrWidth,
            Bitmap.Config.RGB_565
        )
        // centers the code horizontally on the paper width
        val marginLeftPx = (getWidth() - qrWidth) / 2
        for (x in 0 until getWidth()) {
            // Columns inside the band read the matrix shifted left by the margin; columns outside
            // it are painted white.
            if (x >= marginLeftPx && x < getWidth() - marginLeftPx) {
                for (y in 0 until qrWidth) {
                    bitmap.setPixel(
                        x,
                        y,
                        if (bitMatrix.isSet(x - marginLeftPx, y)) Color.BLACK else Color.WHITE
                    )
                }
            } else {
                for (y in 0 until qrWidth) bitmap.setPixel(x, y, Color.WHITE)
            }
        }
        return bitmap
    }
}
