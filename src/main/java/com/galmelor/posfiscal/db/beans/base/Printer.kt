/*
 * Holds one network printer's settings and the cashier it belongs to. It is built either from a
 * database row or from a User at setup time. It can be exported as an ordered key/value map,
 * turned into a Receipt2 that is registered in POSFiscalApp, and mapped from its ReceiptSize to
 * the PaperSize used for printing.
 */
package com.galmelor.posfiscal.db.beans.base

import android.database.Cursor
import app.model.Receipt2
import app.model.ReceiptSize
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.utils.DateUtils
import printing.PaperSize
import java.util.Date
import java.util.UUID

class Printer(id: UUID = UUID.randomUUID(),
              createdAt: Date = DateUtils.getCurrentDate(),
              val name: String,
              val addressIp: String,
              val deviceSerial: String?,
              val paperWidth: ReceiptSize = ReceiptSize.medium,
              val printerProtocol: PrinterProtocol,
              val cashierId: UUID,
              val cashierName: String) : AbstractBean(id, createdAt) {


    companion object {
        /**
         * Columns are read by fixed index, so the query must select addressIp, cashierId,
         * cashierName, createdAt as epoch millis, deviceSerial, id, name, size and protocol in
         * that order; a malformed UUID or an enum name with no matching constant throws.
         */
        fun createFromCursor(cursor: Cursor): Printer {
            val addressIp = cursor.getString(0)
            val cashierId = UUID.fromString(cursor.getString(1))
            val cashierName = cursor.getString(2)
            val createdAt = Date(cursor.getLong(3))
            val deviceSerial = if (cursor.isNull(4)) null else cursor.getString(4)
            val uuid = UUID.fromString(cursor.getString(5))
            val name = cursor.getString(6)
            val printerSize = ReceiptSize.valueOf(cursor.getString(7))
            val protocol = PrinterProtocol.valueOf(cursor.getString(8))
            return Printer(uuid, createdAt, name, addressIp, deviceSerial, printerSize, protocol,
                    cashierId, cashierName)
        }

        /**
         * Only deviceSerial may be null; createdAt takes the current date, and the cashier's id
         * and full name are stored as they are at this call.
         */
        fun createPrinter(id: UUID, name: String, addressIp: String,
                                  paperWidth: ReceiptSize, printerProtocol: PrinterProtocol,
                                  deviceSerial: String?, cashier: User): Printer {
            return Printer(id = id, name = name, addressIp = addressIp,
                    paperWidth = paperWidth, printerProtocol = printerProtocol,
                    deviceSerial = deviceSerial, cashierId = cashier.id, cashierName = cashier.fullName)
        }
    }

    /**
     * LinkedHashMap keeps insertion order, so the keys come out exactly in the order they are put.
     */
    override fun getObjectMap(): Map<String, Any?> {
        return LinkedHashMap<String, Any?>().apply {
            put("name", name)
            put("createdAt", createdAt)
            put("id", id)
            put("addressIp", addressIp)
            put("paperWidth", paperWidth)
            put("deviceSerial", deviceSerial)
            put("printerProtocol", printerProtocol)
            put("cashierId", cashierId)
            put("cashierName", cashierName)
        }
    }

    /**
     * When POSFiscalApp already holds a printer under this id, that object is returned unchanged,
     * so a Printer with the same id but newer settings still gets the earlier object; otherwise a
     * new one is filled, registered and returned.
     */
    fun toServicePrinter(posFiscalApp: POSFiscalApp): Receipt2 {
        val existing = posFiscalApp.getPrinter(id)
        if (existing != null) return existing

        val fiscalPrnt = Receipt2(id)
        fiscalPrnt.apply {
            name = this@Printer.name // Name
            kind = 2
            printerModel = printerProtocol.toServiceProtocol() // Printer Protocol
            serialNumber = deviceSerial
            host = addressIp
            receiptSize = paperWidth // Paper size
            hasItem(15)
        }
        posFiscalApp.addPrinter(fiscalPrnt)
        return fiscalPrnt
    }

    /**
     * The when has no else branch, so it compiles only while it covers every ReceiptSize value,
     * and any new size needs a branch here.
     */
    fun translateToPrinterCanvas(): PaperSize {
        return when (paperWidth) {
            ReceiptSize.small -> PaperSize.Small
            ReceiptSize.medium -> PaperSize.Medium
            ReceiptSize.large -> PaperSize.Large
        }
    }
}
