/*
 * Holds a left and a right text for one printed row, with defaults for font size, typeface style
 * and alignment.
 */
package printing

import android.graphics.Typeface
import android.text.Layout

data class PrintingMultiLineParams(
    val leftString: String,
    val rightString: String,
    val fontSize: FontSize = FontSize.Normal,
    val typeface: Int = Typeface.NORMAL,
    val alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL
)
