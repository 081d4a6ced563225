/*
 * Converts between the integer codes and the string names used for terminals, devices, connection
 * types, kitchen statuses and printer modes, and builds a parenthesized kitchen-status suffix for
 * an order item. Each parse function throws on null or an unknown name. The reverse lookups either
 * return the literal text "null" or throw NullPointerException for an unknown code.
 * buildStatusSuffix parses each status name, picks a label through getLabel and joins the pieces
 * with appendItem. The remaining functions are small stateless helpers for arithmetic, string
 * building, zero checks and writing one map entry to an ObjectWriter.
 */
@file:JvmName("PosUtils")

package app.discount

import android.content.Context
import android.text.TextUtils
import app.enums.EnumCodec
import app.model.OrderItem
import app.util.StringHelpers
import com.galmelor.poslib.PosApplication
import mapping.DeviceTypeMapper
import io.sentry.ILogger
import io.sentry.ObjectWriter
import java.io.IOException
import java.text.DecimalFormat
import java.util.HashMap
import java.util.Locale
import java.util.concurrent.ConcurrentHashMap

/**
 * Inverse of fromTerminalCode for 1 through 35, e.g. 12 gives "D0" and fromTerminalCode("D0")
 * gives 12; any other code returns the four-character text "null" rather than throwing.
 */
fun getTerminalCode(code: Int): String = when (code) {
    1 -> "T1"
    2 -> "T2"
    3 -> "T3"
    4 -> "T4"
    5 -> "T5"
    6 -> "S1"
    7 -> "S2"
    8 -> "P1"
    9 -> "I1"
    10 -> "A1"
    11 -> "A2"
    12 -> "D0"
    13 -> "D1"
    14 -> "D2"
    15 -> "D3"
    16 -> "D4"
    17 -> "D5"
    18 -> "D6"
    19 -> "DA"
    20 -> "L1"
    21 -> "K0"
    22 -> "K1"
    23 -> "K2"
    24 -> "K3"
    25 -> "K4"
    26 -> "K5"
    27 -> "K6"
    28 -> "K7"
    29 -> "B1"
    30 -> "B2"
    31 -> "B3"
    32 -> "B4"
    33 -> "M1"
    34 -> "SA"
    35 -> "SB"
    else -> "null"
}

/**
 * Same code-to-name table as getDeviceTypeName, but an unknown code such as 0 returns the text
 * "null" where getDeviceTypeName throws.
 */
fun getDeviceName(type: Int): String = when (type) {
    1 -> "printer"
    2 -> "barcode"
    3 -> "scale"
    4 -> "card_reader"
    5 -> "nfc"
    6 -> "qr_code"
    7 -> "pan"
    8 -> "caller"
    9 -> "payment_terminal"
    10 -> "beacon"
    11 -> "cfd"
    else -> "null"
}

/**
 * Null is rejected with NullPointerException before matching; any unlisted name, including a
 * different letter case such as "t1", throws IllegalArgumentException.
 */
fun fromTerminalCode(name: String?): Int = when (name) {
    null -> throw NullPointerException("Name is null")
    "T1" -> 1
    "T2" -> 2
    "T3" -> 3
    "T4" -> 4
    "T5" -> 5
    "S1" -> 6
    "S2" -> 7
    "P1" -> 8
    "I1" -> 9
    "A1" -> 10
    "A2" -> 11
    "D0" -> 12
    "D1" -> 13
    "D2" -> 14
    "D3" -> 15
    "D4" -> 16
    "D5" -> 17
    "D6" -> 18
    "DA" -> 19
    "L1" -> 20
    "K0" -> 21
    "K1" -> 22
    "K2" -> 23
    "K3" -> 24
    "K4" -> 25
    "K5" -> 26
    "K6" -> 27
    "K7" -> 28
    "B1" -> 29
    "B2" -> 30
    "B3" -> 31
    "B4" -> 32
    "M1" -> 33
    "SA" -> 34
    "SB" -> 35
    else -> throw IllegalArgumentException("No enum constant com.galmelor.poslib.device.terminal.factories.frob.FrobResponseType.$name")
}

/**
 * Inverse of getConnectionTypeName over codes 1 through 7; matching is exact and case-sensitive.
 */
fun parseConnectionType(name: String?): Int = when (name) {
    null -> throw NullPointerException("Name is null")
    "usb" -> 1
    "net" -> 2
    "app" -> 3
    "bluetooth" -> 4
    "http_service" -> 5
    "local_socket" -> 6
    "pax_socket" -> 7
    else -> throw IllegalArgumentException("No enum constant com.galmelor.poslib.enums.DeviceConnectionType.$name")
}

/**
 * Names are matched exactly as spelled here, so callers must pass "ingriedents" and "serveOrder"
 * verbatim; buildStatusSuffix relies on the thrown exceptions to skip unknown names.
 */
fun parseKitchenStatus(name: String?): Int = when (name) {
    null -> throw NullPointerException("Name is null")
    "quantity" -> 1
    "note" -> 2
    "serveOrder" -> 3
    "ingriedents" -> 4
    "split" -> 5
    "remove" -> 6
    "completed" -> 7
    "portions" -> 8
    "reprint" -> 9
    "order_note" -> 10
    "food_alert" -> 11
    "plates" -> 12
    else -> throw IllegalArgumentException("No enum constant com.galmelor.poslib.enums.KitchenStatus.".plus(name))
}

/**
 * Inverse of getModeName over codes 1 through 48.
 */
fun parseMode(name: String?): Int = when (name) {
    null -> throw NullPointerException("Name is null")
    "FISCAL" -> 1
    "BAR" -> 2
    "COLD_KITCHEN" -> 3
    "HOT_KITCHEN" -> 4
    "CONFECTIONERY" -> 5
    "ICE_CREAM_STAND" -> 6
    "KITCHEN2" -> 7
    "BAR2" -> 8
    "DELIVERY" -> 9
    "INVOICE" -> 10
    "TRIAL" -> 11
    "REFUND" -> 12
    "DRAWER" -> 13
    "PAYMAX" -> 14
    "RECEIPT" -> 15
    "LARGE_FONT" -> 16
    "SHORT_RECEIPT_NO" -> 17
    "GET_PRINTER_DATA" -> 18
    "PRINT_MODIFY_STATUSES" -> 19
    "SOUND" -> 20
    "PRINTER_RESPONSE" -> 21
    "DEPOSIT_CONFIRMATION" -> 22
    "PRINT_REPORTS" -> 23
    "PRINT_LOGO" -> 24
    "DISCOUNT_LINE" -> 25
    "PRINT_NON_FISCAL_OLD_FORMAT" -> 26
    "KITCHEN_GROUP_PRINT" -> 27
    "UNAVAILABLE_FOR_NOTIFICATIONS" -> 28
    "PIZZA" -> 29
    "STOCK" -> 30
    "PRINT_CASH_REPORT_ENTRY" -> 31
    "BARCODE" -> 32
    "AUTO_DELIVERY" -> 33
    "PRINT_TIP" -> 34
    "PRINT_TAX" -> 35
    "INGREDIENTS_NEW_LINE" -> 36
    "NOTE_ON_RECEIPT" -> 37
    "PRINT_POINTS" -> 38
    "HOTEL_RECEIPT" -> 39
    "CASHIER_NAME" -> 40
    "COMPLETED" -> 41
    "DIRECTBISTRO" -> 42
    "KEKEMEKE" -> 43
    "LINES" -> 44
    "CALL_ORDER" -> 45
    "NAME" -> 46
    "DISABLE_TAX_ID" -> 47
    "QR_PROMO" -> 48
    else -> throw IllegalArgumentException("No enum constant com.galmelor.poslib.enums.Mode.".plus(name))
}

/**
 * Adds the ", " separator only when current is non-empty, so ("", "Note") yields "Note" and
 * ("Note", "Split") yields "Note, Split".
 */
fun appendItem(current: String, item: String): String {
    var result = current
    if (!TextUtils.isEmpty(current)) {
        result = EnumCodec.concat2(result, ", ")
    }
    return EnumCodec.concat2(result, item)
}

fun buildStatusSuffix(context: Context, item: OrderItem, statuses: Set<String>): String {
    var result = ""
    // Iterates a HashSet copy, so the order of the joined labels follows hash order rather than
    // the order of the caller's set.
    for (statusName in HashSet(statuses)) {
        // Any exception, including the one parseKitchenStatus throws for an unknown name, is
        // caught, so that name is skipped and the loop continues.
        try {
            val status = parseKitchenStatus(statusName)
            val discount = item.discount
            // Quantity (1) contributes only when a discount exists and differs from the rounded
            // price; with a zero difference it also fails the else-if list below, so it adds
            // nothing.
            if (status == 1 && discount != null && (item.getRoundedPrice() - discount.toDouble()) != 0.0) {
                Locale.getDefault()
                var extra = ""
                // Only positive differences get an explicit "+", since DecimalFormat already
                // prints the minus sign for negatives.
                if (item.getRoundedPrice() - discount.toDouble() > 0.0) {
                    extra = "+"
                }
                // Example: rounded price 12.5 and discount 10 give the label plus ":+2.5"; a
                // difference of 3.0 prints as "+3" because "0.###" drops trailing zeros and keeps
                // at most three decimals.
                result = appendItem(result, getLabel(context, status) + ":" + extra + DecimalFormat("0.###").format(item.getRoundedPrice() - discount.toDouble()))
            } else if (status == 2 || status == 10 || status == 3 || status == 4 || status == 8 || status == 5 || status == 12) {
                result = appendItem(result, getLabel(context, status))
            }
        } catch (e: Exception) {
            e.toString()
        }
    }
    // An empty result gives "" instead of "()"; a single label "X" becomes "(X)".
    if (TextUtils.isEmpty(result)) return ""
    return StringHelpers.concat3("(", result, ")")
}

/**
 * The branch is chosen by the value DeviceTypeMapper.ordinal returns for the status, not by the
 * status itself; results 1 and 9 share one string and unlisted results give an empty label.
 */
fun getLabel(context: Context, status: Int): String = when (DeviceTypeMapper.ordinal(status)) {
    0 -> context.getString(2131954331)
    2 -> context.getString(2131954332)
    3 -> context.getString(2131954327)
    4 -> context.getString(2131954333)
    7 -> context.getString(2131954330)
    1, 9 -> context.getString(2131954328)
    11 -> context.getString(2131954329)
    else -> ""
}

/**
 * Subtracts origin, scales, then adds offset: (5 - 2) * 3 + 1 = 10.
 */
fun mapLinear(value: Float, origin: Float, scale: Float, offset: Float): Float = (value - origin) * scale + offset

/**
 * An Int's hashCode is its own value, so this is (value + seed) * multiplier, e.g. (3 + 4) * 5 =
 * 35, wrapping on overflow.
 */
fun combineHash(value: Int, seed: Int, multiplier: Int): Int = (value.hashCode() + seed) * multiplier

/**
 * Offset 1 returns the last element; an offset of 0 or one larger than the size throws
 * IndexOutOfBoundsException.
 */
fun getFromEnd(list: ArrayList<*>, offset: Int): Any? = list[list.size - offset]

/**
 * Prefix comes first, so (7, "id=") gives "id=7".
 */
fun appendInt(value: Int, prefix: String): String {
    val builder = StringBuilder(prefix)
    builder.append(value)
    return builder.toString()
}

/**
 * Appends to the caller's builder, so it is changed in place and the returned text includes
 * whatever it already held.
 */
fun appendClassDescriptor(factory: kotlin.jvm.internal.ReflectionFactory, clazz: Class<*>, builder: StringBuilder): String {
    builder.append(factory.getOrCreateKotlinClass(clazz))
    return builder.toString()
}

/**
 * Returns the builder itself, so callers can keep appending before calling toString.
 */
fun concatStrings(first: String, second: String, third: String): StringBuilder {
    val result = StringBuilder()
    result.append(first)
    result.append(second)
    result.append(third)
    return result
}

/**
 * Throws when the value is zero; any other value, including negatives, passes.
 */
fun checkNotNullArg(value: Int) {
    if (value == 0) {
        throw NullPointerException()
    }
}

fun checkNotNullWithMessage(value: Int, message: String) {
    if (value == 0) {
        throw NullPointerException(message)
    }
}

/**
 * The name is written before the value; a key absent from the map yields null, which is passed to
 * writer.value, and IOException from the writer propagates.
 */
@Throws(IOException::class)
fun writeValue(map: ConcurrentHashMap<String, Any>, key: String, writer: ObjectWriter, name: String, logger: ILogger) {
    val value = map[key]
    writer.name(name)
    writer.value(logger, value)
}

/**
 * Throws with the message followed by " must not be null" when value is zero.
 */
fun requireNotNull(value: Int, message: String) {
    if (value == 0) {
        throw NullPointerException(EnumCodec.concat2(message, " must not be null"))
    }
}

/**
 * Nested checks give the same mapping as a flat table, 1 "usb", 2 "net", 3 "app" up to 7
 * "pax_socket"; any other code throws NullPointerException.
 */
fun getConnectionTypeName(type: Int): String {
    if (type != 1) {
        if (type != 2) {
            if (type != 3) {
                if (type == 4) {
                    return "bluetooth"
                }
                if (type == 5) {
                    return "http_service"
                }
                if (type == 6) {
                    return "local_socket"
                }
                if (type != 7) {
                    throw NullPointerException()
                }
                return "pax_socket"
            }
            return "app"
        }
        return "net"
    }
    return "usb"
}

/**
 * Unknown codes fall out of the when without returning and reach the throw.
 */
fun getDeviceTypeName(type: Int): String {
    when (type) {
        1 -> return "printer"
        2 -> return "barcode"
        3 -> return "scale"
        4 -> return "card_reader"
        5 -> return "nfc"
        6 -> return "qr_code"
        7 -> return "pan"
        8 -> return "caller"
        9 -> return "payment_terminal"
        10 -> return "beacon"
        11 -> return "cfd"
    }
    throw NullPointerException()
}

/**
 * Unlike getTerminalCode, an unknown mode throws NullPointerException instead of returning "null".
 */
fun getModeName(mode: Int): String = when (mode) {
    1 -> "FISCAL"
    2 -> "BAR"
    3 -> "COLD_KITCHEN"
    4 -> "HOT_KITCHEN"
    5 -> "CONFECTIONERY"
    6 -> "ICE_CREAM_STAND"
    7 -> "KITCHEN2"
    8 -> "BAR2"
    9 -> "DELIVERY"
    10 -> "INVOICE"
    11 -> "TRIAL"
    12 -> "REFUND"
    13 -> "DRAWER"
    14 -> "PAYMAX"
    15 -> "RECEIPT"
    16 -> "LARGE_FONT"
    17 -> "SHORT_RECEIPT_NO"
    18 -> "GET_PRINTER_DATA"
    19 -> "PRINT_MODIFY_STATUSES"
    20 -> "SOUND"
    21 -> "PRINTER_RESPONSE"
    22 -> "DEPOSIT_CONFIRMATION"
    23 -> "PRINT_REPORTS"
    24 -> "PRINT_LOGO"
    25 -> "DISCOUNT_LINE"
    26 -> "PRINT_NON_FISCAL_OLD_FORMAT"
    27 -> "KITCHEN_GROUP_PRINT"
    28 -> "UNAVAILABLE_FOR_NOTIFICATIONS"
    29 -> "PIZZA"
    30 -> "STOCK"
    31 -> "PRINT_CASH_REPORT_ENTRY"
    32 -> "BARCODE"
    33 -> "AUTO_DELIVERY"
    34 -> "PRINT_TIP"
    35 -> "PRINT_TAX"
    36 -> "INGREDIENTS_NEW_LINE"
    37 -> "NOTE_ON_RECEIPT"
    38 -> "PRINT_POINTS"
    39 -> "HOTEL_RECEIPT"
    40 -> "CASHIER_NAME"
    41 -> "COMPLETED"
    42 -> "DIRECTBISTRO"
    43 -> "KEKEMEKE"
    44 -> "LINES"
    45 -> "CALL_ORDER"
    46 -> "NAME"
    47 -> "DISABLE_TAX_ID"
    48 -> "QR_PROMO"
    else -> throw NullPointerException()
}
