/*
 * Holds one printed text line, with font size, typeface style and alignment defaulting to normal.
 */
package printing

import android.graphics.Typeface
import android.text.Layout

data class PrintingParams(
    val text: String,
    val fontSize: FontSize = FontSize.Normal,
    val typeface: Int = Typeface.NORMAL,
    val alignment: Layout.Alignment = Layout.Alignment.ALIGN_NORMAL
)
