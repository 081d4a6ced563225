/*
 * Describes one line of a non-fiscal printout: plain text, a two-column text line, a separator, a
 * QR code or a barcode. The companion factories build items from printing data, a database cursor
 * or a JWE element. All factories except the JWE one also append the new item to the printout's
 * items list. getObjectMap turns the item into a field map, and createMibeNixItemJSON turns it
 * back into a JWE element keyed "tekst", "kodGraficzny" or "kodKreskowy".
 */
package com.galmelor.posfiscal.db.beans.non_fiscal_printouts

import android.database.Cursor
import android.graphics.Typeface
import android.text.Layout
import com.galmelor.posfiscal.db.beans.base.AbstractBean
import com.galmelor.posfiscal.printing.utils.PrintingBitmap
import com.galmelor.posfiscal.utils.DateUtils
import org.json.JSONException
import org.json.JSONObject
import printing.FontSize
import printing.PaperSize
import java.util.Date
import java.util.UUID

/**
 * textLabel holds the printed text or the code payload. textValue is an optional second part: the
 * right-hand string of a two-column line, or the description of a QR code or barcode. typeface
 * takes an android Typeface style constant such as Typeface.NORMAL.
 */
class MibeNixPrintoutItem(
    id: UUID = UUID.randomUUID(),
    createdAt: Date = DateUtils.getCurrentDate(),
    val mibeNixPrintoutId: UUID,
    val textLabel: String,
    val textValue: String?,
    val typeface: Int,
    val alignment: Layout.Alignment,
    val fontSize: FontSize,
    val printType: MibeNixPrintType
) : AbstractBean(id, createdAt) {

    companion object {

        // Builds an item from a JWE element without attaching it to the printout
        @Throws(JSONException::class)
        fun createMibeNixPrintoutItemFromJWE(
            mibeNixPrintout: MibeNixPrintout,
            jweObject: JSONObject
        ): MibeNixPrintoutItem {
            // The keys are checked in priority order, so an element that has both "kodGraficzny"
            // and "kodKreskowy" becomes a QRCode item.
            val printType: MibeNixPrintType = if (jweObject.has("kodGraficzny")) {
                MibeNixPrintType.QRCode
            } else if (jweObject.has("kodKreskowy")) {
                MibeNixPrintType.Barcode
            } else {
                MibeNixPrintType.Text
            }

            // This chain must test the keys in the same order as the printType chain above, or the
            // payload will not match the type. If none of the three keys is present,
            // getString("tekst") throws JSONException.
            val value = if (jweObject.has("kodGraficzny")) {
                jweObject.getString("kodGraficzny")
            } else if (jweObject.has("kodKreskowy")) {
                jweObject.getString("kodKreskowy")
            } else {
                jweObject.getString("tekst")
            }

            // A JWE element carries no styling, so the item gets normal typeface, normal alignment
            // and normal font size, and has no textValue.
            return MibeNixPrintoutItem(
                mibeNixPrintoutId = mibeNixPrintout.id,
                textLabel = value,
                textValue = null,
                typeface = Typeface.NORMAL,
                alignment = Layout.Alignment.ALIGN_NORMAL,
                fontSize = FontSize.Normal,
                printType = printType
            )
        }

        fun createMibeNixPrintoutItem(
            mibeNixPrintout: MibeNixPrintout,
            textLabel: String,
            typeface: Int,
            alignment: Layout.Alignment
        ): MibeNixPrintoutItem {
            val mibeNixPrintoutItem = MibeNixPrintoutItem(
                mibeNixPrintoutId = mibeNixPrintout.id,
                textLabel = textLabel,
                textValue = null,
                typeface = typeface,
                alignment = alignment,
                fontSize = FontSize.Normal,
                printType = MibeNixPrintType.Text
            )

            // Each call appends a new item, so calling it twice for the same line prints that line
            // twice.
            mibeNixPrintout.items.add(mibeNixPrintoutItem)

            return mibeNixPrintoutItem
        }

        fun createMibeNixPrintoutQrCode(
            mibeNixPrintout: MibeNixPrintout,
            qrCodeContainer: PrintingBitmap.PrintingQrCodeContainer
        ): MibeNixPrintoutItem {
            val mibeNixPrintoutItem = MibeNixPrintoutItem(
                mibeNixPrintoutId = mibeNixPrintout.id,
                textLabel = qrCodeContainer.qrCode,
                textValue = qrCodeContainer.qrCodeDescription,
                typeface = Typeface.NORMAL,
                alignment = Layout.Alignment.ALIGN_NORMAL,
                fontSize = FontSize.Normal,
                printType = MibeNixPrintType.QRCode
            )

            mibeNixPrintout.items.add(mibeNixPrintoutItem)

            return mibeNixPrintoutItem
        }

        fun createMibeNixPrintoutBarcode(
            mibeNixPrintout: MibeNixPrintout,
            barcodeContainer: PrintingBitmap.PrintingBarcodeContainer
        ): MibeNixPrintoutItem {
            val mibeNixPrintoutItem = MibeNixPrintoutItem(
                mibeNixPrintoutId = mibeNixPrintout.id,
                textLabel = barcodeContainer.barcode,
                textValue = barcodeContainer.barcodeDescription,
                typeface = Typeface.NORMAL,
                alignment = Layout.Alignment.ALIGN_NORMAL,
                fontSize = FontSize.Normal,
                printType = MibeNixPrintType.Barcode
            )

            mibeNixPrintout.items.add(mibeNixPrintoutItem)

            return mibeNixPrintoutItem
        }

        fun createMibeNixPrintoutItemDash(
            mibeNixPrintout: MibeNixPrintout
        ): MibeNixPrintoutItem {
            // The separator is always taken from PaperSize.Small, whatever paper the printout will
            // be printed on.
            val mibeNixPrintoutItem = MibeNixPrintoutItem(
                mibeNixPrintoutId = mibeNixPrintout.id,
                textLabel = PaperSize.Small.getSeparator(),
                textValue = null,
                typeface = Typeface.NORMAL,
                alignment = Layout.Alignment.ALIGN_NORMAL,
                fontSize = FontSize.Normal,
                printType = MibeNixPrintType.Dash
            )

            mibeNixPrintout.items.add(mibeNixPrintoutItem)

            return mibeNixPrintoutItem
        }

        fun createMibeNixPrintoutItem(
            mibeNixPrintout: MibeNixPrintout,
            line: PrintingBitmap.PrintingSingleTextData
        ): MibeNixPrintoutItem {
            val mibeNixPrintoutItem = MibeNixPrintoutItem(
                mibeNixPrintoutId = mibeNixPrintout.id,
                textLabel = line.printingParams.text,
                textValue = null,
                typeface = line.printingParams.typeface,
                alignment = line.printingParams.alignment,
                fontSize = line.printingParams.fontSize,
                printType = MibeNixPrintType.Text
            )

            mibeNixPrintout.items.add(mibeNixPrintoutItem)

            return mibeNixPrintoutItem
        }

        fun createMibeNixPrintoutItem(
            mibeNixPrintout: MibeNixPrintout,
            line: PrintingBitmap.PrintingMultiLineTextData
        ): MibeNixPrintoutItem {
            // The left string goes into textLabel and the right string into textValue, which makes
            // isMultiLine true when the right string is not null.
            val mibeNixPrintoutItem = MibeNixPrintoutItem(
                mibeNixPrintoutId = mibeNixPrintout.id,
                textLabel = line.printingParams.leftString,
                textValue = line.printingParams.rightString,
                typeface = line.printingParams.typeface,
                alignment = line.printingParams.alignment,
                fontSize = line.printingParams.fontSize,
                printType = MibeNixPrintType.Text
            )

            mibeNixPrintout.items.add(mibeNixPrintoutItem)

            return mibeNixPrintoutItem
        }

        /**
         * Columns are read by position in this fixed order: alignment, createdAt, fontSize, id,
         * printout id, printType, textLabel, textValue, typeface. A query whose columns come in a
         * different order will misread fields or throw from valueOf or UUID.fromString.
         */
        fun createFromCursor(cursor: Cursor): MibeNixPrintoutItem {
            var i = 0
            val alignment = Layout.Alignment.valueOf(cursor.getString(i++))
            val createdAt = Date(cursor.getLong(i++))
            val fontSize = FontSize.valueOf(cursor.getString(i++))
            val itemUUID = UUID.fromString(cursor.getString(i++))
            val mibeNixPrinterId = UUID.fromString(cursor.getString(i++))
            val printType = MibeNixPrintType.valueOf(cursor.getString(i++))
            val textLabel = cursor.getString(i++)
            // The index is advanced inside the isNull check, so getString(i - 1) reads that same
            // column. A SQL NULL becomes a Kotlin null.
            val textValue = if (!cursor.isNull(i++)) cursor.getString(i - 1) else null
            // typeface is the last column, so the index is not advanced here.
            val typeFace = cursor.getInt(i)

            return MibeNixPrintoutItem(
                id = itemUUID,
                createdAt = createdAt,
                mibeNixPrintoutId = mibeNixPrinterId,
                textLabel = textLabel,
                textValue = textValue,
                typeface = typeFace,
                alignment = alignment,
                fontSize = fontSize,
                printType = printType
            )
        }
    }

    /**
     * The map stores enums, the UUID and the Date as objects rather than converting them to
     * strings.
     */
    override fun getObjectMap(): Map<String, Any?> = mutableMapOf<String, Any?>().apply {
        this["mibeNixPrintoutId"] = mibeNixPrintoutId
        this["textLabel"] = textLabel
        this["textValue"] = textValue
        this["typeface"] = typeface
        this["alignment"] = alignment
        this["fontSize"] = fontSize
        this["createdAt"] = createdAt
        this["printType"] = printType
        this["id"] = id
    }

    /**
     * This depends only on textValue, so a QR code or barcode item that was given a description
     * also reports true.
     */
    val isMultiLine: Boolean
        get() = textValue != null
    /**
     * Enum constants are singletons, so identity comparison gives the same result as ==.
     */
    val isQrCode: Boolean
        get() = printType === MibeNixPrintType.QRCode
    val isBarcode: Boolean
        get() = printType === MibeNixPrintType.Barcode
    val isDash: Boolean
        get() = printType === MibeNixPrintType.Dash

    @Throws(JSONException::class)
    fun createMibeNixItemJSON():JSONObject {
        val jsonObject = JSONObject()
        // Print types other than the four handled here produce an empty JSON object.
        when (printType) {
            MibeNixPrintType.Text ->
                if (textValue != null) {
                    // The two parts are joined with a single space. For example, "Suma" and
                    // "12,50" become "Suma 12,50", so the right-hand column alignment is lost.
                    jsonObject.put("tekst", "$textLabel $textValue")
                } else {
                    jsonObject.put("tekst", textLabel)
                }

            MibeNixPrintType.Dash ->
                jsonObject.put("tekst", textLabel)

            // Only the payload is written. A QR or barcode description in textValue is dropped,
            // matching what createMibeNixPrintoutItemFromJWE reads back.
            MibeNixPrintType.QRCode ->
                jsonObject.put("kodGraficzny", textLabel)

            MibeNixPrintType.Barcode ->
                jsonObject.put("kodKreskowy", textLabel)

            else -> {}
        }

        return jsonObject
    }
}
