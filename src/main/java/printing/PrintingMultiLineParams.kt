package printing

import android.text.Layout

/**
 * Describes one line with a left and a right string that share font, typeface and alignment.
 */
data class PrintingMultiLineParams(
    val leftString: String,
    val rightString: String,
    val fontSize: FontSize,
    val typeface: Int,
    val alignment: Layout.Alignment
)
