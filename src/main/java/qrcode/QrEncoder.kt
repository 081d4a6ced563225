package qrcode

import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.MultiFormatWriter
import com.google.zxing.common.BitMatrix

/**
 * Encodes text as a code matrix of the requested size, with a quiet zone of [margin] modules.
 */
class QrEncoder(private val margin: Int) {

    /**
     * [format] numbers ZXing's barcode formats from 1 in their declared order, so 12 is QR_CODE.
     */
    fun encode(contents: String, format: Int, width: Int, height: Int): Matrix =
        Matrix(MultiFormatWriter().encode(contents, BarcodeFormat.entries[format - 1], width, height, mapOf(EncodeHintType.MARGIN to margin)))

    class Matrix(private val bits: BitMatrix) {
        @JvmField val width: Int = bits.width
        @JvmField val height: Int = bits.height

        fun isSet(x: Int, y: Int): Boolean = bits.get(x, y)
    }
}
