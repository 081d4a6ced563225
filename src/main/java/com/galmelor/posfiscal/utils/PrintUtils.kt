package com.galmelor.posfiscal.utils

import android.graphics.Typeface
import android.text.Layout
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import printing.FontSize
import printing.PrintingParams
import spreadsheet.Cell
import spreadsheet.Row
import excel.AcquirerTransactionId
import excel.ErrorCondition
import excel.SpreadsheetRow
import excel.SpreadsheetSheet
import mapping.DeviceTypeMapper

object PrintUtils {

    /**
     * Pairs the header row's column name at index i with the cell value. Other cell types give an
     * empty string, which the caller skips.
     */
    private fun generateCellLine(cell: Cell, row: Row, i: Int): String{
        val sb = StringBuilder()
        (cell as AcquirerTransactionId).apply {
            // cell type ordinals: 1 numeric, 2 text, 5 boolean
            when(DeviceTypeMapper.ordinal(cell.cellType())){
                1->{
                    sb.append((row as SpreadsheetRow).columnName(i)).append(": ")
                        .append(numberValue())
                }
                2->{
                    sb.append((row as SpreadsheetRow).columnName(i)).append(": ")
                        .append(stringValue())
                }
                5->{
                    sb.append((row as SpreadsheetRow).columnName(i)).append(": ")
                        .append(if (boolValue()) "Prawda" else "Fałsz")
                }
            }
        }
        return sb.toString()
    }

    private fun handleLine(text : String): PrintingBitmap {
        return PrintingBitmap.PrintingSingleTextData(
            PrintingParams(
                value = text,
                fontSize = FontSize.Normal,
                style = Typeface.NORMAL,
                alignment = Layout.Alignment.ALIGN_NORMAL
            )
        )
    }

    private fun handleTitle(text : String): PrintingBitmap {
        return PrintingBitmap.PrintingSingleTextData(
            PrintingParams(
                value = text,
                fontSize = FontSize.Big,
                style = Typeface.BOLD,
                alignment = Layout.Alignment.ALIGN_CENTER
            )
        )
    }

    /**
     * Prints each sheet as a centred title, then each row after the header row as a block of
     * "column: value" lines.
     */
    fun generatePrintingBitmapsFromWorkbook(workbook: ErrorCondition): List<PrintingBitmap>  {
        val r = mutableListOf<PrintingBitmap>()
        workbook.sheets.forEach { spSheet->
            (spSheet as SpreadsheetSheet).apply {
                val title = sheetData.name
                r.add(handleTitle(title))
                r.add(handleLine(" "))
                var firstRow : Row? = null
                // The first row of a sheet becomes the header and is not printed itself.
                rowIterator().forEach { row ->
                    if(firstRow!=null){
                        val sb = StringBuilder()
                        var index = 0
                        (row as SpreadsheetRow).cellIterator().forEach { c ->
                            val line = generateCellLine(c, firstRow!!, index)
                            if (line.isNotEmpty()) {
                                // Lines are gathered while the combined length stays under 100.
                                // Otherwise the gathered text is printed and a new block starts
                                // with this line.
                                if (line.length + sb.length < 100) {
                                    if (sb.isNotEmpty()) sb.appendLine()
                                    sb.append(line)
                                } else {
                                    val text = sb.toString()
                                    r.add(handleLine(text))
                                    sb.clear()
                                    sb.append(line)
                                }
                            }
                            // The index advances for skipped cells too, so values stay aligned
                            // with the header's column names.
                            index++
                        }
                        val line = sb.toString()
                        // The last block is printed even when empty, followed by a blank spacer
                        // line.
                        r.add(handleLine(line))
                        r.add(handleLine(" "))
                    }else{
                        firstRow = row as Row
                    }
                }
            }
        }
        return r
    }
}
