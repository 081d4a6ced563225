/*
 * Maps each font size to a line capacity and a pixel width for a given paper. Normal and Big
 * delegate to the paper's own values. Ultra uses fixed numbers: 4 characters per line on every
 * paper, and widths of 155, 185 and 215.
 */
package printing

enum class FontSize {
    Normal {
        override fun getCharsPerLine(paperSize: PaperSize): Int = paperSize.getNormalLineChars()

        override fun getPixelWidth(printingCanvas: PaperSize): Int = printingCanvas.getNormalFontChars()
    },
    Big {
        override fun getCharsPerLine(paperSize: PaperSize): Int = paperSize.getBigLineChars()

        override fun getPixelWidth(printingCanvas: PaperSize): Int = printingCanvas.getBigFontChars()
    },
    Ultra {
        override fun getCharsPerLine(paperSize: PaperSize): Int {
            // Both Ultra methods switch exhaustively over PaperSize, so adding a paper size needs
            // a branch here.
            return when (paperSize) {
                PaperSize.Small -> 4
                PaperSize.Medium -> 4
                PaperSize.Large -> 4
            }
        }

        override fun getPixelWidth(printingCanvas: PaperSize): Int = when (printingCanvas) {
            PaperSize.Small -> 155
            PaperSize.Medium -> 185
            PaperSize.Large -> 215
        }
    };


    abstract fun getCharsPerLine(paperSize: PaperSize): Int
    abstract fun getPixelWidth(printingCanvas: PaperSize): Int
}
