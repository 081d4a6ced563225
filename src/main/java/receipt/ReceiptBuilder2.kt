/*
 * Plays two unrelated roles, chosen by constructor: it builds the ordered list of print commands
 * for a single sale or refund entry, or it decodes HPACK-style header blocks against a dynamic
 * table. The same fields are reused with different meanings and types in each mode, and every
 * method casts them to the types of its own mode, so calling a method of the other mode throws
 * ClassCastException. In receipt mode only buildLines is meant to be called; it may overwrite the
 * layout fields before it uses them. In header mode readStringLiteral and readInt consume the
 * BufferedSource, while addEntry, evictEntries and getHeader maintain the table.
 */
package receipt

import android.text.TextUtils
import app.enums.AlertType
import app.enums.PrintJobType
import app.format.TextFormat
import app.model.PrinterModel
import app.model.Receipt2
import app.model.ReceiptLine
import app.printer.job.ModeCommand
import com.galmelor.poslib.PosApplication
import com.galmelor.poslib.R
import hpack.HeaderEntry
import hpack.HeaderSource
import hpack.HuffmanCodec
import hpack.StaticTable
import buffer.Buffer
import buffer.BufferedSource
import buffer.ByteString
import java.io.EOFException
import java.io.IOException
import java.util.ArrayList
import java.util.LinkedList

class ReceiptBuilder2 {

    /**
     * Holds the Receipt2 in receipt mode; in header mode it holds a HeaderEntry array that is
     * filled from the highest index downward, so live entries occupy nextHeaderIndex + 1 up to the
     * last slot, with the newest entry lowest.
     */
    var storage: Any
    /**
     * In receipt mode this is a layout value passed to every command and compared with 42 by
     * centerText; in header mode it is the byte limit of the dynamic table.
     */
    var headerTableSize: Int

    /**
     * In header mode this is the empty slot the next entry is written to; in receipt mode it is
     * only passed to OrderCommand.
     */
    var nextHeaderIndex: Int
    /**
     * Number of live dynamic entries in header mode; in receipt mode it is passed to every
     * TextLineMessage.
     */
    var headerCount: Int

    // Line width in characters for receipts, dynamic table byte count for header decoding
    var characterCount: Int

    val appOrHeaders: Any
    val source: Any

    /**
     * Receipt defaults of a 38-character line and layout value 200; buildLines may replace all
     * four numbers.
     */
    constructor(receipt: Receipt2, line: ReceiptLine, app: PosApplication) {
        headerTableSize = 200
        nextHeaderIndex = 0
        headerCount = 0
        characterCount = 38
        storage = receipt
        appOrHeaders = app
        source = line
    }

    /**
     * Starts with 8 empty slots and nextHeaderIndex 7, so the first entry lands in the last slot.
     */
    constructor(headerSource: HeaderSource) {

        headerTableSize = 4096
        this.appOrHeaders = ArrayList<HeaderEntry>()
        this.source = BufferedSource(headerSource)
        this.storage = arrayOfNulls<HeaderEntry>(8)
        nextHeaderIndex = 7
        headerCount = 0
        characterCount = 0

    }

    /**
     * Pads name with spaces using integer halving. Outside the 42 branch, width 38 and a
     * 4-character name give (38 - 6 - 4) / 2 = 14 spaces and then the name; an empty name gives 16
     * spaces. In the 42 branch, the name comes first, then 9 spaces if 4 + 9 <= 38, then (38 - 4)
     * / 2 = 17 spaces. A name too long for the width yields an empty range, so it gets no padding.
     */
    fun centerText(charLength: Int, name: String): String {
        var space = ""
        val stringBuilder = StringBuilder()
        val a1 = this.headerTableSize
        if (a1 == 42) {
            stringBuilder.append(name)
            if (name.length + 9 <= charLength) {
                stringBuilder.append("         ")
            }
            for (x in 0 until (charLength - name.length) / 2) {
                stringBuilder.append(" ")
            }
        } else {
            for (x in 0 until (charLength - 6 - name.length) / 2) {
                stringBuilder.append(" ")
            }
            stringBuilder.append(name)
        }
        space = stringBuilder.toString()
        return space
    }

    fun addWrappedLines(list: LinkedList<Any>, line: String) {
        // Any exception is caught and swallowed, including division by zero when characterCount is
        // 0, so the list keeps whatever lines were added before the failure.
        try {
            // Ceiling division by the line width: with width 31, a 62-character text gives 62 / 31
            // + 1 = 3, reduced to 2 because the remainder is 0. An empty text still gives one
            // empty line.
            var lineCount = line.length / this.characterCount + 1
            if (line.length % this.characterCount == 0 && lineCount > 1) {
                lineCount--
            }
            var i = 0
            while (i < lineCount) {
                val type = PrintJobType.cash_report
                list.add(
                    if (i == lineCount - 1) {
                        TextLineMessage(
                            this.storage as Receipt2,
                            this.headerTableSize,
                            this.headerCount,
                            type,
                            line.subSequence(i * this.characterCount, line.length).toString()
                        )
                    } else {
                        TextLineMessage(
                            this.storage as Receipt2,
                            this.headerTableSize,
                            this.headerCount,
                            type,
                            line.subSequence(
                                i * this.characterCount,
                                this.characterCount + (i * this.characterCount)
                            ).toString()
                        )
                    }
                )
                i++
            }
        } catch (exception: Exception) {
            exception.toString()
        }

    }

    /**
     * Frees at least bytesToEvict bytes by dropping the oldest entries, which sit at the end of
     * the array, and returns how many were dropped. For example, asking for 35 bytes when the
     * oldest entry is 40 bytes drops one entry, leaving the remainder at -5. A request of zero or
     * less evicts nothing. Each dropped entry is subtracted from both the byte total and
     * headerCount, and nextHeaderIndex then advances by the number dropped.
     */
    fun evictEntries(bytesToEvict: Int): Int {
        var bytesEvicted = bytesToEvict
        var entriesEvictedCount = 0
        if (bytesEvicted > 0) {
            // Evict entries from the end of the table until enough bytes are freed
            var j = (storage as Array<HeaderEntry?>).size - 1
            while (j >= this.nextHeaderIndex && bytesEvicted > 0) {
                val entry = (storage as Array<HeaderEntry?>)[j]
                bytesEvicted -= entry!!.byteCount
                this.characterCount -= entry.byteCount
                this.headerCount--
                entriesEvictedCount++
                j--
            }

            System.arraycopy(
                (storage as Array<HeaderEntry?>),
                this.nextHeaderIndex + 1,
                (storage as Array<HeaderEntry?>),
                this.nextHeaderIndex + 1 + entriesEvictedCount,
                this.headerCount
            )
            this.nextHeaderIndex += entriesEvictedCount
        }
        return entriesEvictedCount
    }

    @Throws(IOException::class)
    fun getHeader(i: Int): ByteString {
        if (i >= 0 && i <= StaticTable.table.size - 1) {
            return StaticTable.table[i].value
        }

        val dynamicTableIndex = i - StaticTable.table.size
        val derivedIndex = this.nextHeaderIndex + 1 + dynamicTableIndex
        if (derivedIndex in 0 until (this.storage as Array<HeaderEntry?>).size) {
            return (storage as Array<HeaderEntry?>)[derivedIndex]!!.value
        }

        throw IOException("Header index too large " + (i + 1))
    }

    /**
     * Emits the entries in print order: an order command, a sale or refund heading, the item, an
     * optional serial, the terminal, the date, the total, the description, two centred signature
     * blocks, and finally the alert.
     */
    fun buildLines(): LinkedList<Any> {

        val list = LinkedList<Any>()
        val receipt = this.storage as Receipt2
        // These values overwrite the fields, so addWrappedLines and centerText also use the
        // 31-character width and the new layout values for the rest of the build.
        if (receipt.hasItem(26) || receipt.getPrinterModel() == PrinterModel.THERMAL) {
            headerTableSize = 22
            nextHeaderIndex = 2
            headerCount = 14
            characterCount = 31

        }

        val type = PrintJobType.cash_report

        list.add(OrderCommand(receipt, headerTableSize, nextHeaderIndex, null, type))
        list.add(ModeCommand(headerTableSize, receipt, type))
        val t1 = this.source as ReceiptLine
        val app = this.appOrHeaders as PosApplication

        // A zero amount counts as a sale; only negative amounts print the refund heading.
        if (t1.amount < 0) list.add(
            TextLineMessage(
                receipt,
                headerTableSize, headerCount,
                type,
                centerText(characterCount, app.getString(R.string.template_entry_type_refund).toUpperCase())
            )
        )
        else list.add(
            TextLineMessage(
                receipt,
                headerTableSize, headerCount,
                type,
                centerText(characterCount, app.getString(R.string.template_entry_type_sale).toUpperCase())
            )
        )


        list.add(ModeCommand(headerTableSize, receipt, type))

        // Wraps long item names. If the label were 6 characters long with width 31, a 30-character
        // name gives 6 + 2 + 30 > 31, so the first line keeps 31 - 6 - 1 = 24 name characters and
        // addWrappedLines splits the remaining 6.
        if (app.getString(R.string.template_entry_item).length + 2 + t1.name.length > characterCount) {

            val firstLineNameLength =
                characterCount - app.getString(R.string.template_entry_item).length - 1

            list.add(
                TextLineMessage(
                    receipt,
                    headerTableSize, headerCount,
                    type,
                    app.getString(R.string.template_entry_item) + t1.name.substring(
                        0,
                        firstLineNameLength
                    )
                )
            )
            addWrappedLines(list, t1.name.substring(firstLineNameLength))
        } else {
            list.add(
                TextLineMessage(
                    receipt,
                    headerTableSize, headerCount,
                    type,
                    app.getString(R.string.template_entry_item) + t1.name)
            )
        }

        // The serial line is skipped when subtitle is null or empty.
        if (!TextUtils.isEmpty(t1.subtitle)) list.add(
            TextLineMessage(
                receipt,
                headerTableSize, headerCount,
                type,
                app.getString(R.string.template_entry_serial) + " " + t1.subtitle)
        )

        list.add(
            TextLineMessage(
                receipt,
                headerTableSize, headerCount,
                type,
                app.getString(R.string.template_entry_terminal_id) + " " + app.getTerminalShortId())
        )

        list.add(
            TextLineMessage(
                receipt,
                headerTableSize, headerCount,
                type,
                app.getString(R.string.template_entry_date) + TextFormat.formatDateTime(t1.date))
        )

        // The total is printed as an absolute value; the heading chosen earlier carries the sign.
        if (t1.amount < 0) list.add(
            TextLineMessage(
                receipt,
                headerTableSize, headerCount,
                type,
                app.getString(R.string.template_entry_total) + " " + TextFormat.formatDecimal(t1.amount * -1)
            )
        )
        else list.add(
            TextLineMessage(
                receipt,
                headerTableSize, headerCount,
                type,
                app.getString(R.string.template_entry_total) + " " + TextFormat.formatDecimal(t1.amount)
            )
        )

        // Here the label is followed by a space, so with width 31 and a 5-character label the
        // first line holds 5 + 1 + 25 = 31 characters exactly.
        if (app.getString(R.string.template_entry_descr).length + 1 + t1.descriptionText.length > characterCount) {

            val length =
                characterCount - app.getString(R.string.template_entry_descr).length - 1

            list.add(
                TextLineMessage(
                    receipt,
                    headerTableSize, headerCount,
                    type,
                    app.getString(R.string.template_entry_descr) + " " + t1.descriptionText.substring(
                        0,
                        length
                    )
                )
            )
            addWrappedLines(list, t1.descriptionText.substring(length))
        } else {
            list.add(
                TextLineMessage(
                    receipt,
                    headerTableSize, headerCount,
                    type,
                    app.getString(R.string.template_entry_descr) + " " + t1.descriptionText)
            )
        }

        list.add(ModeCommand(headerTableSize, receipt, type))
        list.add(ModeCommand(headerTableSize, receipt, type))
        list.add(ModeCommand(headerTableSize, receipt, type))

        // With an empty name, centerText returns only padding, which produces a blank spacer line
        // of spaces.
        list.add(TextLineMessage(receipt, headerTableSize, headerCount, type, centerText(characterCount, "")))
        list.add(
            TextLineMessage(
                receipt,
                headerTableSize, headerCount,
                type,
                centerText(
                    characterCount,
                    app.getString(R.string.template_header_signature_details)
                )
            )
        )

        list.add(ModeCommand(headerTableSize, receipt, type))
        list.add(ModeCommand(headerTableSize, receipt, type))
        list.add(ModeCommand(headerTableSize, receipt, type))

        list.add(TextLineMessage(receipt, headerTableSize, headerCount, type, centerText(characterCount, "")))

        // This uses the same rule as the heading: only a negative amount selects the refund
        // signature text.
        if (t1.amount < 0.0) {
            list.add(
                TextLineMessage(
                    receipt,
                    headerTableSize, headerCount,
                    type,
                    centerText(
                        characterCount,
                        app.getString(R.string.informational_signature_refund)
                    )
                )
            )
        } else {
            list.add(
                TextLineMessage(
                    receipt,
                    headerTableSize, headerCount,
                    type,
                    centerText(
                        characterCount,
                        app.getString(R.string.informational_signature_sale)
                    )
                )
            )
        }

        list.add(ModeCommand(headerTableSize, receipt, type))
        val nonFiscalizationAlert = AlertType.nonFiscalizationAlert

        // The alert message is always the last entry in the returned list.
        list.add(
            MibeNixAlertMessage(
                receipt,
                null,
                headerTableSize,
                type,
                nonFiscalizationAlert
            )
        )

        return list
    }

    /**
     * Every entry is recorded in the header list first, even when it is too large to be stored in
     * the table.
     */
    fun addEntry(headerEntry: HeaderEntry) {
        (this.appOrHeaders as ArrayList<HeaderEntry>).add(headerEntry)
        val delta = headerEntry.byteCount

        // An entry larger than the whole limit empties the table and resets the counters, and it
        // is not stored itself.
        if (delta > this.headerTableSize) {

            (storage as Array<HeaderEntry?>).fill(
                null,
                0,
                (storage as Array<HeaderEntry?>).size
            )
            this.nextHeaderIndex = (storage as Array<HeaderEntry?>).size - 1
            this.headerCount = 0
            this.characterCount = 0
            return
        }

        // Makes room so that the current size plus delta fits the limit: with a limit of 4096, a
        // current size of 4000 and delta 200, it evicts at least 104 bytes.
        this.evictEntries(this.characterCount + delta - this.headerTableSize)

        val next = this.headerCount + 1
        // When full, the table doubles and the old entries are copied into the upper half, so they
        // keep their distance from the end. Eight full slots become 16, the old entries sit at 8
        // to 15, and the next slot is 7. nextHeaderIndex is set from the old size before storage
        // is replaced.
        if (next > (storage as Array<HeaderEntry?>).size) {  // Need to grow the dynamic table.
            val doubled = arrayOfNulls<HeaderEntry>((storage as Array<HeaderEntry?>).size * 2)
            System.arraycopy(
                (storage as Array<HeaderEntry?>),
                0,
                doubled,
                (storage as Array<HeaderEntry?>).size,
                (storage as Array<HeaderEntry?>).size
            )
            this.nextHeaderIndex = (storage as Array<HeaderEntry?>).size - 1
            storage = doubled
        }

        // The post-decrement writes into the current empty slot and then moves the cursor one slot
        // down.
        val index = this.nextHeaderIndex--
        (storage as Array<HeaderEntry?>)[index] = headerEntry
        this.headerCount++
        this.characterCount += delta
    }

    @Throws(EOFException::class)
    fun readStringLiteral(): ByteString {
        val input = this.source as BufferedSource
        val firstByte = input.readByte().toInt()

        val huffmanDecodeFlag = 128
        val huffmanDecode = firstByte and huffmanDecodeFlag == huffmanDecodeFlag
        val length = readInt(
            firstByte and 127,
            127
        ).toLong() // Length of string, in bytes.
        if (huffmanDecode) {
            val out = Buffer()
            val t = HuffmanCodec.root
            var node = t
            var nodeLength = 0
            var bits = 0 // Bits not yet read to index into node's data array.
            var i = 0L
            while (i < length) {
                // Appends the next byte to the bit accumulator; nodeLength counts the bits that
                // have not yet been consumed.
                bits = (bits shl 8) or (input.readByte().toInt() and 255)
                nodeLength += 8
                while (nodeLength >= 8) {
                    // The top 8 unconsumed bits select a child of the current node.
                    val index = bits ushr nodeLength - 8 and 255
                    node = node.data!![index]
                    // A node without children is a leaf: width holds the output byte and height
                    // the number of bits its code used, so only those bits are consumed.
                    if (node.data == null) {
                        out.writeByte(node.width) // Terminal node.
                        nodeLength -= node.height // Remove this node's bits.
                        node = t // Return to the root for the next node.
                    } else {
                        nodeLength -= 8
                    }
                }
                i++
            }
            // Consume remaining bits that aren't enough for a node.
            while (nodeLength > 0) {
                // Remaining bits are left-aligned and padded with zeros; decoding stops when they
                // reach an inner node or a code longer than the bits left, so trailing padding
                // produces no output.
                val index = bits shl 8 - nodeLength and 255
                node = node.data!![index]
                if (node.data != null || node.height > nodeLength) break
                out.writeByte(node.width)
                nodeLength -= node.height
                node = t
            }
            return out.readByteString(out.size)
        } else {
            return input.readByteString(length)
        }
    }

    @Throws(EOFException::class)
    fun readInt(firstByte: Int, prefixMask: Int): Int {
        val prefix = firstByte and prefixMask
        if (prefix < prefixMask) {
            return prefix // This was a single byte value.
        }
        var result = prefix
        var bitChunk = 0
        while (true) {
            val value = (this.source as BufferedSource).readByte().toInt() and 255
            if (value and 128 == 0)
                return result + (value shl bitChunk)

            result += value and 127 shl bitChunk
            bitChunk += 7
        }
    }

}
