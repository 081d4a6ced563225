/*
 * Turns a spreadsheet workbook into printable text blocks. Each sheet yields a big bold centred
 * title and a blank line. The sheet's first row supplies column names. Each later row becomes
 * "name: value" lines, packed into normal left-aligned blocks that stay under 100 characters and
 * end with a blank spacer block.
 */
package com.galmelor.posfiscal.utils

import android.graphics.Typeface
import android.text.Layout
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import printing.FontSize
import printing.PrintingParams
import org.apache.poi.ss.usermodel.Cell
import org.apache.poi.ss.usermodel.CellType
import org.apache.poi.ss.usermodel.Row
import org.apache.poi.ss.usermodel.Workbook

object PrintUtils {

    /**
     * Pairs the header row's column name at index i with the cell value of a numeric, text or
     * boolean cell. Other cell types give an empty string, which the caller skips.
     */
    private fun generateCellLine(cell: Cell, row: Row, i: Int): String{
        val sb = StringBuilder()
        cell.apply {
            when(cellType){
                CellType.NUMERIC->{
                    sb.append(row.getCell(i).stringCellValue).append(": ")
                        .append(numericCellValue)
                }
                CellType.STRING->{
                    sb.append(row.getCell(i).stringCellValue).append(": ")
                        .append(stringCellValue)
                }
                CellType.BOOLEAN->{
                    sb.append(row.getCell(i).stringCellValue).append(": ")
                        .append(if (booleanCellValue) "Prawda" else "Fałsz")
                }
                else -> {}
            }
        }
        return sb.toString()
    }

    private fun handleLine(text : String): PrintingBitmap {
        return PrintingBitmap.PrintingSingleTextData(
            PrintingParams(
                text = text,
                fontSize = FontSize.Normal,
                typeface = Typeface.NORMAL,
                alignment = Layout.Alignment.ALIGN_NORMAL
            )
        )
    }

    private fun handleTitle(text : String): PrintingBitmap {
        return PrintingBitmap.PrintingSingleTextData(
            PrintingParams(
                text = text,
                fontSize = FontSize.Big,
                typeface = Typeface.BOLD,
                alignment = Layout.Alignment.ALIGN_CENTER
            )
        )
    }

    fun generatePrintingBitmapsFromWorkbook(workbook: Workbook): List<PrintingBitmap>  {
        val r = mutableListOf<PrintingBitmap>()
        workbook.sheetIterator().forEach { spSheet->
            spSheet.apply {
                val title = sheetName
                r.add(handleTitle(title))
                r.add(handleLine(" "))
                // Kotlin cannot smart-cast this var because the lambda captures it, which is why
                // firstRow!! is used below.
                var firstRow : Row? = null
                rowIterator().forEach { row ->
                    if(firstRow!=null){
                        val sb = StringBuilder()
                        // Counts every visited cell, including those that produce no text, so it
                        // matches the header column position.
                        var index = 0
                        row.cellIterator().forEach { c ->
                            val line = generateCellLine(c, firstRow!!, index)
                            if (line.isNotEmpty()) {
                                // Example: with 80 characters buffered, a 25-character line gives
                                // 105. The buffer is printed as one block, and the line starts the
                                // next one.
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
                            index++
                        }
                        // Whatever remains is printed, followed by a blank block that separates
                        // rows.
                        val line = sb.toString()
                        r.add(handleLine(line))
                        r.add(handleLine(" "))
                    }else{
                        firstRow = row
                    }
                }
            }
        }
        return r
    }
}
