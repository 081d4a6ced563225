/*
 * Builds display strings from orders, payments, dates and amounts, and reshapes plain text to
 * fixed widths. Label lookups pass a raw code through DeviceTypeMapper and pick a string resource
 * from the mapped value. When its flagged cases do not apply, formatItemTitle falls back to
 * getStatusText. Amounts go through roundTo2Decimals and are printed with two decimals in the
 * default locale, and describeItems reuses this for each payment. The width helpers split text on
 * newlines and cut each line into fixed-size slices, while sanitizeText filters characters and
 * then hands the result to removeDiacritics.
 */
package app.format

import android.content.Context
import android.text.TextUtils
import app.model.Order
import com.galmelor.poslib.PosApplication
import app.model.TextUtil
import mapping.DeviceTypeMapper
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

abstract class TextFormat : AppUtils() {
    companion object {
        @JvmField
        val flags: Int = 0

        init {
            // Emoji ranges; the compiled pattern is not kept.
            Pattern.compile(
                "[\ud83c\udc00-\ud83c\udfff]|[\ud83d\udc00-\ud83d\udfff]|[\u2600-\u27ff]",
                66
            )
        }

        /**
         * Formats each payment as name(amount), one per line when several payments are active, so
         * active payments of 12.5 and 7 give two lines ending in (12.50) and (7.00) in a locale
         * that uses a dot.
         */
        @JvmStatic
        fun describeItems(order: Order): String? {
            // The loop returns on its first element, so this branch formats exactly one entry.
            if (order.activePayments.size == 1) {
                for (payment in order.payments) {
                    val sb = StringBuilder()
                    sb.append(payment.method?.name)
                    sb.append("(")
                    sb.append(formatAmount(payment.amount))
                    sb.append(")")
                    return sb.toString()
                }
            } else if (order.activePayments.size > 1) {
                val builder = StringBuilder()
                for (payment in order.activePayments) {
                    // The newline goes before every entry but the first, so there is no leading or
                    // trailing line break.
                    if (builder.length > 0) {
                        builder.append("\n")
                    }
                    builder.append(payment.method?.name)
                    builder.append("(")
                    builder.append(formatAmount(payment.amount))
                    builder.append(")")
                }
                return builder.toString()
            }
            // Reached with no active payments, and also when the single-payment branch finds the
            // payments list empty.
            return null
        }

        /**
         * On a different calendar day this gives the full date and time. On the same day it gives
         * HH:mm, and adds a bracketed minute count when date minus now is at most 5400000 ms (90
         * minutes). Example: date 14:30 and now 14:00 give 14:30, then a bracket holding the style
         * word, 30 and a unit string.
         */
        @JvmStatic
        fun formatRelativeDate(context: Context, date: Date, now: Date, style: Int): String? {
            var result: String? = null
            val deltaMs = date.time - now.time
            // The Date getters compare day of month, month and year in the default time zone, so
            // two times seconds apart across midnight take the full-date branch.
            if (now.date != date.date || date.month != now.month || date.year != now.year) {
                result = formatDateTime(date)
            } else {
                val builder = StringBuilder()
                builder.append(SimpleDateFormat("HH:mm", Locale.ENGLISH).format(date))
                if (deltaMs <= 5400000L) {
                    // Integer division truncates, so 150000 ms gives 2 and 59999 ms gives 0.
                    val deltaMin = deltaMs / 60000L
                    // One unit string is used for exactly 1, another for 2 to 4, and a third for
                    // every other count, including 0.
                    val unit: String = when {
                        deltaMin == 1L    -> context.getString(2131954545)
                        deltaMin in 2..4  -> context.getString(2131954544)
                        else               -> context.getString(2131954543)
                    }
                    builder.append(" (")
                    // Only style 1 selects the first prefix string; any other value selects the
                    // second.
                    if (1 == style) {
                        builder.append(context.getString(2131954527))
                    } else {
                        builder.append(context.getString(2131954529))
                    }
                    builder.append(" ")
                    builder.append(deltaMin)
                    builder.append(" ")
                    builder.append(unit)
                    builder.append(")")
                }
                result = builder.toString()
            }
            return result
        }

        /**
         * Returns an empty string for type 0 and for any mapped value without a case, such as 1, 4
         * or 6 to 8.
         */
        @JvmStatic
        fun getTypeLabel(context: Context, type: Int): String {
            if (type == 0) return ""
            return when (DeviceTypeMapper.mapType(type)) {
                0             -> context.getString(2131954399)
                2             -> context.getString(2131954392)
                3             -> context.getString(2131954394)
                5             -> context.getString(2131954401)
                9             -> context.getString(2131954390)
                10            -> context.getString(2131954397)
                11            -> context.getString(2131954400)
                12            -> context.getString(2131954393)
                13            -> context.getString(2131954391)
                14            -> context.getString(2131954398)
                15            -> context.getString(2131954396)
                16            -> context.getString(2131953606)
                17            -> context.getString(2131953610)
                else           -> ""
            }
        }

        /**
         * The four flagged cases all need flag 4 in orderTypeCode and are tried in order, so label
         * wins over remarks. A subtitle is joined with " - ", and without one the guest count is
         * used, e.g. label T5 with guestCount 3 gives T5 - 3.
         */
        @JvmStatic
        fun formatItemTitle(locale: Locale, order: Order, context: Context): String {
            return when {
                DeviceTypeMapper.hasFlag(4, order.orderTypeCode) && !TextUtils.isEmpty(order.label) && !TextUtils.isEmpty(order.subtitle) -> {
                    TextUtil.join(order.label, " - ", order.subtitle)
                }
                DeviceTypeMapper.hasFlag(4, order.orderTypeCode) && !TextUtils.isEmpty(order.label) -> {
                    String.format(locale, "%s - %d", order.label, order.guestCount)
                }
                DeviceTypeMapper.hasFlag(4, order.orderTypeCode) && !TextUtils.isEmpty(order.remarks) && !TextUtils.isEmpty(order.subtitle) -> {
                    TextUtil.join(order.remarks, " - ", order.subtitle)
                }
                DeviceTypeMapper.hasFlag(4, order.orderTypeCode) && !TextUtils.isEmpty(order.remarks) -> {
                    String.format(locale, "%s - %d", order.remarks, order.guestCount)
                }
                else -> {
                    getStatusText(context, order.orderTypeCode, order.guestCount)
                }
            }
        }

        /**
         * Maps each listed Polish letter, in lower and upper case, to its ASCII letter, e.g.
         * zażółć becomes zazolc. All other characters, and a null input, pass through unchanged.
         */
        @JvmStatic
        fun removeDiacritics(input: String?): String? {
            return input
                ?.replace("ę", "e")
                ?.replace("ó", "o")
                ?.replace("ą", "a")
                ?.replace("ś", "s")
                ?.replace("ł", "l")
                ?.replace("ż", "z")
                ?.replace("ź", "z")
                ?.replace("ć", "c")
                ?.replace("ń", "n")
                ?.replace("Ę", "E")
                ?.replace("Ó", "O")
                ?.replace("Ą", "A")
                ?.replace("Ś", "S")
                ?.replace("Ł", "L")
                ?.replace("Ż", "Z")
                ?.replace("Ź", "Z")
                ?.replace("Ć", "C")
                ?.replace("Ń", "N")
        }

        /**
         * Keeps ASCII letters, digits, the space, the listed punctuation and the Polish letters,
         * and drops everything else, such as tabs, newlines and emoji. It then folds the Polish
         * letters to ASCII, so Zażółć followed by a newline becomes Zazolc.
         */
        @JvmStatic
        fun sanitizeText(text: String?): String? {
            if (text == null) return null
            val builder = StringBuilder()
            for (i in 0 until text.length) {
                val ch = text[i]
                if (ch in 'a'..'z' || ch in 'A'..'Z' || ch in '0'..'9' || ch == '.' || ch == '-' ||
                    ch == '_' || ch == ',' || ch == '%' || ch == '(' || ch == ')' || ch == '/' || ch == '\\' ||
                    ch == 'ą' || ch == 'Ą' || ch == 'ć' || ch == 'Ć' || ch == 'ę' || ch == 'Ę' ||
                    ch == 'ł' || ch == 'Ł' || ch == 'ń' || ch == 'Ń' || ch == 'ś' || ch == 'Ś' ||
                    ch == 'ó' || ch == 'Ó' || ch == 'ź' || ch == 'Ź' || ch == 'ż' || ch == 'Ż' ||
                    ch == ' ' || ch == ':' || ch == '?' || ch == '!' || ch == '<' || ch == '>' ||
                    ch == ';' || ch == '`' || ch == '~' || ch == '&' || ch == '*' || ch == '$' ||
                    ch == '@' || ch == '#' || ch == '=' || ch == '+' || ch == '"' || ch == '\'' ||
                    ch == '{' || ch == '}' || ch == '[' || ch == ']' || ch == '|' || ch == '^'
                ) {
                    builder.append(ch)
                }
            }
            return removeDiacritics(builder.toString())
        }

        /**
         * A string longer than maxLength is cut to maxLength - 3 characters plus three dots, so
         * abcdefg with 6 gives abc...; for such input maxLength must be at least 3, or substring
         * throws.
         */
        @JvmStatic
        fun ellipsize(input: String?, maxLength: Int): String? {
            return if (input != null && input.length > maxLength) {
                val substring = input.substring(0, maxLength - 3)
                "$substring..."
            } else {
                input
            }
        }

        /**
         * Puts separator between lines and after each full lineLength slice of an overlong line,
         * so abcdefg with lineLength 3 and separator | gives abc|def|g. lineLength must be
         * positive whenever a line is longer than it, because it is used as a divisor.
         */
        @JvmStatic
        fun wrapText(lineLength: Int, text: String, separator: String): String {
            // Empty pieces left by trailing newlines are dropped, so nothing is added for them;
            // blank lines in the middle stay.
            val lines = if (text.contains("\n")) text.split("\n").dropLastWhile { it.isEmpty() }.toTypedArray() else arrayOf(text)
            val builder = StringBuilder()
            if (lines.isNotEmpty()) {
                for (i in lines.indices) {
                    if (lines[i].length <= lineLength) {
                        builder.append(lines[i])
                        if (i < lines.size - 1) {
                            builder.append(separator)
                        }
                    } else {
                        // Counts the full slices; the partial tail, if any, is appended after the
                        // loop starting at lastSliceEnd.
                        val chunks = lines[i].length / lineLength
                        var lastSliceEnd = 0
                        for (j in 0 until chunks) {
                            lastSliceEnd = (j + 1) * lineLength
                            builder.append(lines[i].substring(j * lineLength, lastSliceEnd))
                            builder.append(separator)
                        }
                        if (lines[i].isNotEmpty()) {
                            builder.append(lines[i].substring(lastSliceEnd, lines[i].length))
                        }
                        if (i < lines.size - 1) {
                            builder.append(separator)
                        }
                    }
                }
            }
            return builder.toString()
        }

        /**
         * Slices the same way as wrapText but adds each slice as its own element, so abcdefg with
         * lineLength 3 gives abc, def and g.
         */
        @JvmStatic
        fun splitIntoLines(lineLength: Int, text: String): ArrayList<String> {
            val result = ArrayList<String>()
            val lines = if (text.contains("\n")) text.split("\n").dropLastWhile { it.isEmpty() }.toTypedArray() else arrayOf(text)
            if (lines.isNotEmpty()) {
                for (i in lines) {
                    if (i.length <= lineLength) {
                        result.add(i)
                    } else {
                        val chunks = i.length / lineLength
                        var lastSliceEnd = 0
                        for (j in 0 until chunks) {
                            lastSliceEnd = (j + 1) * lineLength
                            result.add(i.substring(j * lineLength, lastSliceEnd))
                        }
                        if (i.isNotEmpty()) {
                            result.add(i.substring(lastSliceEnd, i.length))
                        }
                    }
                }
            }
            return result
        }

        /**
         * Adds half of the leftover width as spaces, after the text when alignRight is false and
         * before it when true. Example: ab with width 8 gets 3 spaces; text at least width long
         * gets none.
         */
        @JvmStatic
        fun padText(text: String, width: Int, alignRight: Boolean): String {
            val builder = StringBuilder()
            val textLength = text.length
            if (!alignRight) builder.append(text)
            for (i in 0 until (width - textLength) / 2) {
                builder.append(" ")
            }
            if (alignRight) builder.append(text)
            return builder.toString()
        }

        /**
         * Requires at least two columns. When they fit, appendJustified fills exactly totalWidth,
         * e.g. ab, cd and ef in width 10 give ab  cd  ef. When they overflow, the columns are
         * joined without gaps and cut to totalWidth - 3 characters plus three dots, e.g. abcdef
         * and ghij in width 8 give abcde...; this path needs totalWidth of at least 3.
         */
        @JvmStatic
        fun justifyColumns(columns: Array<String>, totalWidth: Int): String {
            var totalLen = 0
            if (columns.size < 2) {
                throw IllegalArgumentException("You have to pass more than 2 arguments")
            } else {
                val builder = StringBuilder()
                val gaps = columns.size - 1
                for (col in columns) {
                    totalLen += col.length
                }
                if (totalLen <= totalWidth) {
                    appendJustified(builder, gaps, totalWidth, totalLen, *columns)
                } else {
                    appendJustified(builder, gaps, totalWidth, totalLen, *columns)
                    val orig = builder.toString()
                    builder.setLength(0)
                    builder.append(orig.substring(0, totalWidth - 3))
                    builder.append("...")
                }
                return builder.toString()
            }
        }

        // Spreads the free width as spaces over the gaps between the columns, the remainder going to the first gaps.
        @JvmStatic
        fun appendJustified(builder: StringBuilder, gaps: Int, totalWidth: Int, totalLen: Int, vararg columns: String) {
            var extra = totalWidth - totalLen
            // Example: width 11 and total length 6 over 2 gaps give extra 5 and gap 2, leaving a
            // remainder of 1, so the first gap gets 3 spaces and the second gets 2.
            val gap = extra / gaps
            extra -= gaps * gap
            for (i in columns.indices) {
                builder.append(columns[i])
                if (i != columns.size - 1) {
                    var j = 0
                    // When the columns overflow, gap is zero or negative and extra is not
                    // positive, so no spaces are added and the caller truncates.
                    while (j < gap && i * gap + j <= totalWidth - totalLen) {
                        builder.append(" ")
                        j++
                    }
                    if (extra > 0) {
                        builder.append(" ")
                        extra--
                    }
                }
            }
        }

        /**
         * Splits text longer than chunkSize into pieces joined by separator, so abcdefg with size
         * 3 gives abc, def and g. A null text, or one no longer than chunkSize, is returned
         * unchanged.
         */
        @JvmStatic
        fun chunkText(chunkSize: Int, text: String?, separator: String): String? {
            return if (text != null && text.length > chunkSize) {
                // Rounding up counts the short final chunk, whose end index is clamped to the text
                // length.
                val chunks = Math.ceil(text.length.toDouble() / chunkSize.toDouble()).toInt()
                val builder = StringBuilder()
                for (i in 0 until chunks) {
                    if (i > 0) builder.append(separator)
                    val start = i * chunkSize
                    var end = (i + 1) * chunkSize
                    if (end > text.length) end = text.length
                    builder.append(text.substring(start, end))
                }
                builder.toString()
            } else {
                text
            }
        }

        @JvmStatic
        fun spaces(count: Int): String {
            val builder = StringBuilder()
            for (i in 0 until count) builder.append(" ")
            return builder.toString()
        }

        /**
         * Each call builds its own SimpleDateFormat, so no formatter is shared between threads;
         * null gives null.
         */
        @JvmStatic
        fun formatDate(date: Date?): String? {
            val format = if (date != null) SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(date) else null
            return format
        }

        @JvmStatic
        fun formatDateTime(date: Date?): String? {
            val format = if (date != null) SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH).format(date) else null
            return format
        }

        /**
         * The default locale picks the decimal separator, so a value of 12.5 reaching the format
         * prints as 12.50 or 12,50.
         */
        @JvmStatic
        fun formatAmount(amount: Double): String {
            val locale = Locale.getDefault()
            val value = roundTo2Decimals(amount)
            return String.format(locale, "%.2f", value)
        }

        /**
         * Gives the same two-decimal text as formatAmount, then a space and the application's
         * currency text.
         */
        @JvmStatic
        fun formatAmountWithCurrency(amount: Double, application: PosApplication): String {
            val locale = Locale.getDefault()
            val value = roundTo2Decimals(amount)
            return String.format(locale, "%.2f %s", value, application.locationCurrency)
        }

        @JvmStatic
        fun formatDecimal(value: Double): String {
            val locale = Locale.getDefault()
            val rounded = roundTo2Decimals(value)
            return String.format(locale, "%.2f", rounded)
        }

        /**
         * Status 0 and any mapped value outside 1 to 9 share one resource.
         */
        @JvmStatic
        fun getStatusText(context: Context, status: Int, guestCount: Int): String {
            return if (status == 0) {
                context.getString(2131954471)
            } else when (DeviceTypeMapper.mapType(status)) {
                1 -> context.getString(2131954467)
                2 -> context.getString(2131954469)
                // Only this resource takes guestCount as a format argument.
                3 -> context.getString(2131954468, guestCount)
                4 -> context.getString(2131954462)
                5 -> context.getString(2131954464)
                6 -> context.getString(2131954460)
                7 -> context.getString(2131954465)
                8 -> context.getString(2131954466)
                9 -> context.getString(2131954463)
                else -> context.getString(2131954471)
            }
        }
    }
}
