/*
 * Text helpers for receipts and forms: SHA-256 hashes as 64-character hex, padding and wrapping
 * text to a printer line width, Polish tax number and post code checks, number and date parsing,
 * and paper size labels. Each call builds its own digest, formatter or builder, so no state is
 * shared between calls. The FromHex variants decode their input through hexBytes, while hashSHA256
 * hashes the text itself.
 */
package com.galmelor.posfiscal.utils.extensions

import android.annotation.SuppressLint
import android.os.Build
import android.text.Editable
import android.text.Html
import android.text.Spanned
import com.galmelor.posfiscal.POSFiscalApp
import com.galmelor.posfiscal.R
import app.printing.status.HexUtil
import app.model.ReceiptSize
import printing.PaperSize
import java.io.ByteArrayOutputStream
import java.security.NoSuchAlgorithmException
import java.text.DecimalFormat
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.regex.Pattern

/**
 * Two characters a byte, each read with Character.digit(c, 16). A character that is not a hex
 * digit counts as -1 instead of throwing: the daily report hashes its Base64 sign through
 * hashSHA256FromHex, so '+', '/', '=' and letters past 'f' reach here. Hex text decodes as usual;
 * an odd last character is dropped.
 */
private fun String.hexBytes(): ByteArray =
    ByteArray(length / 2) { i -> ((Character.digit(this[2 * i], 16) shl 4) + Character.digit(this[2 * i + 1], 16)).toByte() }

/**
 * The input goes through hexBytes, not a charset, so it hashes different bytes than
 * hashSHA256 for the same text.
 */
fun String.hashSHA256FromHex(): String {
    try {
        val digest = java.security.MessageDigest.getInstance("SHA-256")
        val hashedBytes = this.hexBytes()

        digest.update(hashedBytes)
        val hash = digest.digest()
        // Pads the hex digest on the left to at least 64 characters, then turns every space,
        // padding or not, into '0'.
        return String.format("%1\$64s", HexUtil.toHex(0, hash, hash.size)).replace(' ','0')
    } catch (e : NoSuchAlgorithmException) {
        throw NoSuchAlgorithmException("SHA-256 not supported")
    }
}

/**
 * Hashes previousHash's bytes followed by this string's bytes, both decoded by hexBytes, so each
 * result depends on the hash passed in; swapping the two writes gives a different digest.
 */
fun String.hashSHA256FromHex(previousHash: String): String {
    try {
        val digest = java.security.MessageDigest.getInstance("SHA-256")
        val hashedBytes = this.hexBytes()
        val bos = ByteArrayOutputStream()
        bos.write(previousHash.hexBytes())
        bos.write(hashedBytes)
        val bytes = bos.toByteArray()

        digest.update(bytes)
        val hash = digest.digest()
        return String.format("%1\$64s", HexUtil.toHex(0, hash, hash.size)).replace(' ','0')
    } catch (e : NoSuchAlgorithmException) {
        throw NoSuchAlgorithmException("SHA-256 not supported")
    }
}

fun String.getNameWithQuantity(quantity : Double) : String {
    // '#.###' keeps at most three decimals and no grouping, e.g. 2.5 gives '2.5x Bread'; a
    // quantity of exactly 1.0 returns the name unchanged.
    val quantityString : String = DecimalFormat("#.###").format(quantity)
    return if (quantity != 1.0) "${quantityString}x ${this}" else this
}

fun getEmptyString(lengthString: Int, lineSize: Int): String {
    var emptyString = ""

    // Returns lineSize - lengthString spaces, e.g. 7 and 10 give three; a zero or negative width
    // gives an empty string.
    val emptySpaceWidth = lineSize - lengthString
    if (emptySpaceWidth > 0) {
        for (i in emptySpaceWidth - 0 downTo 1)
            emptyString += " "
    }
    return emptyString
}

// Pads between the two strings so the result fills a whole number of lines
fun matchLines(leftString: String, rightString: String, lineSize: Int): String {
    val singleDocumentItemPrice = "$leftString $rightString"
    val startingLineCharLength = singleDocumentItemPrice.length
    var multiplicationFactor = 1

    // The target grows by whole lines until the text fits: 'Tea 5.00' (8 characters) at lineSize
    // 32 gets 24 extra spaces; a 40-character pair goes to factor 2 and is padded to 64.
    while (true) {
        if (lineSize * multiplicationFactor < startingLineCharLength) {
            multiplicationFactor++
        } else {
            val emptyString = getEmptyString(startingLineCharLength, lineSize * multiplicationFactor)
            return "$leftString $emptyString$rightString"
        }
    }
}

fun String.splitStringBySize(size: Int): List<String> {
    val returnList = mutableListOf<String>()
    // Cuts into pieces of size characters, with only the last one possibly shorter, e.g. 'abcdefg'
    // with size 3 gives 'abc', 'def', 'g'.
    val steps = this.length / size
    for (i in 0..steps) {
        val startIndex = (i * size)
        var endIndex = ((i + 1) * size)

        if (endIndex > this.length) {
            endIndex = this.length
        }

        val substring: String = this.substring(
            startIndex,
            endIndex
        )
        returnList.add(substring)
    }
    return returnList
}

// Validates the checksum of a Polish tax identification number (NIP)
fun String.isNipValid(): Boolean {
    var nip = this
    // A 13-character form such as 123-456-32-18 loses its dashes; any other length must already be
    // 10.
    if (nip.length == 13) nip = nip.replace(Regex("-"), "")
    if (nip.length != 10) return false
    var iterator = 0
    val weightsArray = intArrayOf(6, 5, 7, 2, 3, 4, 5, 6, 7)
    var sum: Int = 0
    try {

        while (iterator < weightsArray.size) {
            // Any non-digit among the first nine characters makes parseInt throw, which returns
            // false below.
            sum += Integer.parseInt(nip.substring(iterator, iterator + 1)) * weightsArray[iterator]
            iterator++
        }
        // Example: 1234563218 weights to 118, and 118 % 11 = 8 matches the last digit. A remainder
        // of 10 never equals one digit, so it is always rejected.
        val control = sum % 11
        return control == Integer.parseInt(nip.substring(9, 10))
    } catch (e: NumberFormatException) {
        return false
    }
}

fun String.isPostCodeValid(): Boolean {
    val postCode = this
    if (postCode.length != 6) return false
    val pattern = Pattern.compile("(\\d){2}(-)(\\d){3}")
    val matcher = pattern.matcher(postCode)
    return matcher.matches()
}

fun String.normalize(): String {
    val stringBuilder = StringBuilder()
    // Keeps lowercase Latin letters, digits, the listed punctuation and Polish letters, dropping
    // everything else including spaces, e.g. 'Mleko 2,5%!' becomes 'mleko2,5%'.
    val lowercaseText = this.lowercase()
    for(i in lowercaseText.indices){
        val c = lowercaseText[i]
        if ((c in 'a'..'z') ||
            (c in '0'..'9') ||
            (c == '.') ||
            (c == ',') ||
            (c == '%') ||
            (c == '/') ||
            (c == '\\') ||
            (c == 'ą') ||
            (c == 'ć') ||
            (c == 'ę') ||
            (c == 'ł') ||
            (c == 'ń') ||
            (c == 'ś') ||
            (c == 'ó') ||
            (c == 'ź') ||
            (c == 'ż')
        ) {
            stringBuilder.append(c)
        }
    }
    return stringBuilder.toString()
}

fun String.hashSHA256(): String {
    try {
        val digest = java.security.MessageDigest.getInstance("SHA-256")
        val hashedBytes = this.toByteArray(Charsets.UTF_8)

        digest.update(hashedBytes)
        val hash = digest.digest()
        return String.format("%1\$64s", HexUtil.toHex(0, hash, hash.size)).replace(' ', '0')
    } catch (e: NoSuchAlgorithmException) {
        throw NoSuchAlgorithmException("SHA-256 not supported")
    }
}

fun splitLines(s: String, lineSize: Int): String {
    val stringBuilder = StringBuilder()
    var numberOfLines = s.length / lineSize
    // Adds a line for a leftover remainder, and one for empty input so the loop runs once; 10
    // characters at lineSize 4 give 'abcd\nefgh\nij' with no trailing newline.
    if(s.length % lineSize != 0 || numberOfLines <= 0) numberOfLines++
    for(i in 0 until numberOfLines){
        if (i == numberOfLines - 1) {
            stringBuilder.append(s.subSequence(i * lineSize, s.length))
        }
        else {
            stringBuilder.append(
                s.subSequence(
                    i * lineSize,
                    (i * lineSize) + lineSize
                )
            )
            stringBuilder.append("\n")
        }
    }
    return  stringBuilder.toString()
}

fun String.parseHours(): Date? {
    // Reads a yyyy-MM-dd date; SimpleDateFormat.parse throws ParseException rather than returning
    // null when the start of the text does not match.
    val df = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
    return df.parse(this)
}

fun String.parseMonth(): Date? {
    val df = SimpleDateFormat("yyyy-MM", Locale.getDefault())
    return df.parse(this)
}

@SuppressLint("ObsoleteSdkInt")
fun String.toHtml(): Spanned = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
    Html.fromHtml(this, Html.FROM_HTML_MODE_LEGACY)
else @Suppress("DEPRECATION") Html.fromHtml(this)

fun String.toDoubleValue(): Double {
    // Accepts a comma decimal separator, e.g. '12,50' gives 12.5; text that is still not a number
    // throws NumberFormatException.
    return this.replace(",", ".").toDouble()
}

fun String.toDoubleOrNullValue(): Double? {
    val cleanString = this.replace(",", ".")
    return cleanString.toDoubleOrNull()
}

fun String.shorten(maxLength : Int) : String {
    // Long text is cut so the result, ellipsis included, is exactly maxLength characters, e.g.
    // 'Chocolate bar' at 10 becomes 'Chocola...'.
    if(this.length > maxLength) return this.substring(0, maxLength - 3) + "..."
    return this
}

fun PaperSize.translatePaperWidth(app : POSFiscalApp) : String {
    // The when has no else branch, so a new PaperSize case fails to compile until it gets a label
    // here.
    return when(this) {
        PaperSize.Small -> app.getString(R.string.paper_size_57mm)
        PaperSize.Medium -> app.getString(R.string.paper_size_80mm)
        PaperSize.Large -> app.getString(R.string.paper_size_a4)
    }
}

fun ReceiptSize.translatePaperWidth(app : POSFiscalApp) : String {
    return when(this) {
        ReceiptSize.small -> app.getString(R.string.paper_size_57mm)
        ReceiptSize.medium -> app.getString(R.string.paper_size_80mm)
        ReceiptSize.large -> app.getString(R.string.paper_size_a4)
    }
}

fun String.toEditable(): Editable = Editable.Factory.getInstance().newEditable(this)
