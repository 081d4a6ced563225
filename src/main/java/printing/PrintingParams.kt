package printing

import android.text.Layout

/**
 * Describes one text line and its styling. ScreenshotTask renders a list of these.
 */
data class PrintingParams(
    val text: String,
    val fontSize: FontSize,
    val typeface: Int,
    val alignment: Layout.Alignment
)
