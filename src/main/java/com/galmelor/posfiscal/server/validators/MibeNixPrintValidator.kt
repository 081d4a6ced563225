/*
 * Parses a JSON request body into an ordered list of printable blocks and rejects bad input with
 * server error exceptions as it goes. All the work happens in the constructor: it parses the body,
 * reads or generates an id, and turns each element of the lines array into one PrintingBitmap.
 * Each block is a single text, a left/right text pair, a QR code or a barcode, chosen by the keys
 * the element carries. The first invalid value stops construction with a JSONException or
 * DataException that carries a ServerErrorCode. A built instance therefore always holds an id and
 * between 1 and 1000 validated blocks in request order.
 */
package com.galmelor.posfiscal.server.validators

import android.graphics.Typeface
import android.text.Layout
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.server.helpers.DataException
import com.galmelor.posfiscal.server.helpers.JSONException
import com.galmelor.posfiscal.server.helpers.ServerErrorCode
import org.json.JSONObject
import printing.FontSize
import printing.PrintingMultiLineParams
import printing.PrintingParams
import java.util.UUID

/**
 * Raw request text, which several errors echo back unchanged as their payload.
 */
class MibeNixPrintValidator(val data: String) {
    /**
     * Filled during init in the same order as the request's lines array, with exactly one entry
     * per element; the local lines inside init shadows this field, which is why additions use
     * this.lines.
     */
    val lines: MutableList<PrintingBitmap> = mutableListOf()
    /**
     * Taken from the request's id when present, otherwise a fresh random UUID, so a request
     * without an id never fails on it.
     */
    val id: UUID

    init {
        // An unparsable body is reported with the raw data before any key is examined.
        val jsonObject = try {
            JSONObject(data)
        } catch (e: Exception) {
            throw JSONException(ServerErrorCode.IncorrectJson, "This is not a JSON object", data)
        }

        // Any failure in this block, including the empty-string check, is caught below and
        // reported as IncorrectId with the "id is not UUID" message and the raw data.
        id = try {
            if (jsonObject.has(NON_FISCAL_PRINT_ID)) {
                val idString = jsonObject.getString(NON_FISCAL_PRINT_ID)
                if (idString.isEmpty()) {
                    throw JSONException(ServerErrorCode.IncorrectId, "id should not be empty", jsonObject.toString())
                }
                UUID.fromString(idString)
            } else {
                UUID.randomUUID()
            }
        } catch (e: Exception) {
            throw JSONException(ServerErrorCode.IncorrectId, "id is not UUID", data)
        }

        // Shadows the lines field; from here on, the bare name is the JSON array and this.lines is
        // the output list.
        val lines = try {
            jsonObject.getJSONArray(LINES)
        } catch (e: Exception) {
            throw JSONException(ServerErrorCode.IncorrectLines, "lines array is missing", data)
        }

        // Size bounds: zero elements gives a JSONException and more than 1000 gives a
        // DataException, so 1001 entries report "1001 > 1000".
        if (lines.length() == 0) {
            throw JSONException(ServerErrorCode.IncorrectLines, "lines array is empty", data)
        }
        if (lines.length() > 1000) {
            throw DataException(
                ServerErrorCode.IncorrectLines,
                "lines array is too big",
                "${lines.length()} > 1000"
            )
        }

        // Branches are tried in a fixed order: text, then the leftText/rightText pair, then
        // qrCode, then barcode. A line holding both text and qrCode therefore prints only as text,
        // and its qrCode is ignored.
        for (i in 0 until lines.length()) {
            val line = lines.getJSONObject(i)
            if (line.has(TEXT)) {
                val text = try {
                    line.getString(TEXT)
                } catch (e: Exception) {
                    throw JSONException(ServerErrorCode.IncorrectText, "text string is missing", line.toString())
                }
                // Only an upper limit is applied, so an empty text passes and becomes a blank text
                // block.
                if (text.length > 100) {
                    throw JSONException(
                        ServerErrorCode.IncorrectText,
                        "text should be shorter or equal than 100",
                        text
                    )
                }
                // A missing fontSize defaults to Normal, and the value is matched
                // case-sensitively, so "big" is rejected.
                val fontSize = when {
                    line.has(FONT_SIZE) -> when (line.getString(FONT_SIZE)) {
                        "ULTRA" -> FontSize.Ultra
                        "BIG" -> FontSize.Big
                        "NORMAL" -> FontSize.Normal
                        else -> {
                            throw JSONException(
                                ServerErrorCode.IncorrectFontSize,
                                "fontSize value is wrong, should be NORMAL, BIG, ULTRA or could be missing (default NORMAL)",
                                line.toString()
                            )
                        }
                    }
                    else -> FontSize.Normal
                }
                // Checked after the font size is known because Ultra has the tighter 12-character
                // cap; a 13-character text passes the 100 limit but fails here.
                if (fontSize == FontSize.Ultra && text.length > 12) {
                    throw JSONException(
                        ServerErrorCode.IncorrectFontSize,
                        "text for fontSize ULTRA should be shorter or equal than 12",
                        text
                    )
                }
                // Ultra text is always centered, and the alignment key is then not read at all,
                // even if its value is invalid; without the key, the default is also center.
                val alignment = when {
                    fontSize == FontSize.Ultra -> Layout.Alignment.ALIGN_CENTER
                    line.has(ALIGNMENT) -> when (line.getString(ALIGNMENT)) {
                        "ALIGN_OPPOSITE" -> Layout.Alignment.ALIGN_OPPOSITE
                        "ALIGN_NORMAL" -> Layout.Alignment.ALIGN_NORMAL
                        "ALIGN_CENTER" -> Layout.Alignment.ALIGN_CENTER
                        else -> throw JSONException(
                            ServerErrorCode.IncorrectAlignment,
                            "alignment value is wrong," +
                                    " should be ALIGN_NORMAL, ALIGN_CENTER, ALIGN_OPPOSITE or could be missing (default ALIGN_CENTER)",
                            line.toString()
                        )
                    }
                    else -> Layout.Alignment.ALIGN_CENTER
                }
                // Follows the same precedence as alignment: Ultra forces Typeface.NORMAL without
                // reading the typeface key, and a missing key gives NORMAL.
                val typeface = when {
                    fontSize == FontSize.Ultra -> Typeface.NORMAL
                    line.has(TYPEFACE) -> when (line.getString(TYPEFACE)) {
                        "NORMAL" -> Typeface.NORMAL
                        "BOLD" -> Typeface.BOLD
                        "ITALIC" -> Typeface.ITALIC
                        "BOLD_ITALIC" -> Typeface.BOLD_ITALIC
                        else -> throw JSONException(
                            ServerErrorCode.IncorrectTypeface,
                            "typeface value is wrong," +
                                    " should be NORMAL, BOLD, ITALIC, BOLD_ITALIC or could be missing (default NORMAL)",
                            line.toString()
                        )
                    }
                    else -> Typeface.NORMAL
                }
                this.lines.add(
                    PrintingBitmap.PrintingSingleTextData(
                        PrintingParams(
                            text,
                            fontSize,
                            typeface,
                            alignment
                        )
                    )
                )
            } else if (line.has(LEFT_TEXT) && line.has(RIGHT_TEXT)) {
                // Both keys are known to be present here, so the catch only maps a getString
                // failure to IncorrectText.
                val leftText = try {
                    line.getString(LEFT_TEXT)
                } catch (e: Exception) {
                    throw JSONException(ServerErrorCode.IncorrectText, "leftText string is missing", line.toString())
                }
                // Each side is capped at 40 characters on its own, so a pair can total 80.
                if (leftText.length > 40) {
                    throw JSONException(
                        ServerErrorCode.IncorrectText,
                        "leftText should be shorter or equal than 40",
                        leftText
                    )
                }
                val rightText = try {
                    line.getString(RIGHT_TEXT)
                } catch (e: Exception) {
                    throw JSONException(ServerErrorCode.IncorrectText, "rightText string is missing", line.toString())
                }
                if (rightText.length > 40) {
                    throw JSONException(
                        ServerErrorCode.IncorrectText,
                        "rightText should be shorter or equal than 40",
                        rightText
                    )
                }
                // Pair lines are fixed to FontSize.Normal and ALIGN_NORMAL; any fontSize or
                // alignment key on such a line is never read, and only the typeface can vary.
                val fontSize = FontSize.Normal
                val alignment = Layout.Alignment.ALIGN_NORMAL
                val typeface = when {
                    line.has(TYPEFACE) -> when (line.getString(TYPEFACE)) {
                        "NORMAL" -> Typeface.NORMAL
                        "BOLD" -> Typeface.BOLD
                        "ITALIC" -> Typeface.ITALIC
                        "BOLD_ITALIC" -> Typeface.BOLD_ITALIC
                        else -> {
                            throw JSONException(
                                ServerErrorCode.IncorrectTypeface,
                                "typeface value is wrong," +
                                        " should be NORMAL, BOLD, ITALIC, BOLD_ITALIC or could be missing (default NORMAL)",
                                line.toString()
                            )
                        }
                    }
                    else -> Typeface.NORMAL
                }
                this.lines.add(
                    PrintingBitmap.PrintingMultiLineTextData(
                        PrintingMultiLineParams(
                            leftText,
                            rightText,
                            fontSize,
                            typeface,
                            alignment
                        )
                    )
                )
            } else if (line.has(QRCODE)) {
                val qrCode = try {
                    line.getString(QRCODE)
                } catch (e: Exception) {
                    throw JSONException(ServerErrorCode.IncorrectQrCode, "qrCode string is missing", line.toString())
                }
                // Emptiness is rejected before the length cap, and both report IncorrectQrCode
                // with the whole line as payload.
                if (qrCode.isEmpty()) {
                    throw JSONException(ServerErrorCode.IncorrectQrCode, "qrCode should not be empty", line.toString())
                }
                if (qrCode.length > 1000) {
                    throw JSONException(
                        ServerErrorCode.IncorrectQrCode,
                        "qrCode should be shorter or equal than 1000",
                        line.toString()
                    )
                }
                // Without a description, the first 40 characters of qrCode are used: a
                // 100-character qrCode yields a 40-character description, and a 10-character one
                // is used whole.
                val description = if (line.has(DESCRIPTION)) {
                    try {
                        line.getString(DESCRIPTION)
                    } catch (e: Exception) {
                        throw JSONException(
                            ServerErrorCode.IncorrectDescription,
                            "description string is not correct",
                            line.toString()
                        )
                    }
                } else {
                    qrCode.substring(0, qrCode.length.coerceAtMost(40))
                }
                // Only an explicit description can trip this cap, since the derived one is at most
                // 40 characters.
                if (description.length > 40) {
                    throw JSONException(
                        ServerErrorCode.IncorrectDescription,
                        "description should be shorter or equal than 40",
                        "text"
                    )
                }
                this.lines.add(
                    PrintingBitmap.PrintingQrCodeContainer(
                        qrCode,
                        description
                    )
                )
            } else if (line.has(BARCODE)) {
                val barcode = try {
                    line.getString(BARCODE)
                } catch (e: Exception) {
                    throw JSONException(ServerErrorCode.IncorrectBarcode, "barcode string is missing", line.toString())
                }
                // Length is checked before emptiness, and both reject with IncorrectBarcode.
                if (barcode.length > 20) {
                    throw JSONException(
                        ServerErrorCode.IncorrectBarcode,
                        "barcode should be shorter or equal than 20",
                        barcode
                    )
                }
                if (barcode.isEmpty()) {
                    throw JSONException(
                        ServerErrorCode.IncorrectBarcode,
                        "barcode should not be empty",
                        line.toString()
                    )
                }
                val description = if (line.has(DESCRIPTION)) {
                    try {
                        line.getString(DESCRIPTION)
                    } catch (e: Exception) {
                        throw JSONException(
                            ServerErrorCode.IncorrectDescription,
                            "description string is missing",
                            line.toString()
                        )
                    }
                } else {
                    // The barcode is already at most 20 characters here, so this default is always
                    // the whole barcode.
                    barcode.substring(0, barcode.length.coerceAtMost(20))
                }
                // Only an explicit description can exceed 20 here, for the same reason.
                if (description.length > 20) {
                    throw JSONException(
                        ServerErrorCode.IncorrectDescription,
                        "description should be shorter or equal than 20",
                        "text"
                    )
                }
                this.lines.add(
                    PrintingBitmap.PrintingBarcodeContainer(
                        barcode,
                        description
                    )
                )
            } else {
                // Reached by a line with none of the recognised keys, or with only one of leftText
                // and rightText, and reported as missing text.
                throw JSONException(ServerErrorCode.IncorrectText, "text string is missing", line.toString())
            }
        }
    }
}
