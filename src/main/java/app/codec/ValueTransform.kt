/*
 * Converts between XML text and typed values through the Simple XML Transform interface, with kind
 * choosing the target type for an instance. read turns text into a ByteValue, a LocalDateTime in
 * the system zone, or an enum constant, and write does the reverse. Date-times are read in
 * whatever zone or offset the text carries and shifted to the system zone, then written back as
 * the same instant in UTC. The only state is kind, which no method changes.
 */
package app.codec

import encoding.ByteValue
import encoding.DateFormats
import app.protocol.rtr.TransactionType
import app.protocol.rtr.SessionStatus
import app.protocol.rtr.PeripheralType
import app.protocol.rtr.ReceiptType
import app.protocol.rtr.CardEntryMode
import app.protocol.rtr.ErrorCondition
import app.protocol.rtr.CardInputSource
import app.protocol.rtr.ServiceLevel
import app.protocol.rtr.TerminalStatus
import app.protocol.rtr.CardType
import app.protocol.rtr.AccountIdentifierType
import app.protocol.rtr.InstalmentPlan
import app.protocol.rtr.ApprovalStatus
import app.protocol.rtr.LoyaltyUnit
import app.protocol.rtr.MenuItemType
import app.protocol.rtr.TextAlignment
import app.protocol.rtr.ServiceRequestType
import app.protocol.rtr.MessageCategory
import app.protocol.rtr.CardholderVerificationMethod
import app.protocol.rtr.MessageKind
import app.protocol.rtr.BarcodeSymbology
import app.protocol.rtr.ContentType
import app.protocol.rtr.TextHeight
import app.protocol.rtr.TextStyle
import app.protocol.rtr.TenderType
import app.protocol.rtr.CharWidth
import app.protocol.rtr.CustomerType
import app.protocol.rtr.Amount as LineStyle
import org.simpleframework.xml.transform.Transform
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.ZoneId
import org.threeten.bp.ZoneOffset
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.format.DateTimeFormatter

// kind selects the converted type: 0 bytes, 1 date-time, the rest enums matched by their text value.
class ValueTransform(val kind: Int) : Transform<Any?> {

    /**
     * For enum kinds, the result is the first constant whose text matches exactly and
     * case-sensitively, or null when none matches or value is null. Kinds 7 and 8 compare label
     * instead of value, and any kind above 28 or below 0 falls to PeripheralType.
     */
    override fun read(value: String?): Any? {
        return when (kind) {
            // A null value throws here; otherwise the text's UTF-8 bytes are wrapped as they are.
            0  -> ByteValue(value!!.toByteArray(Charsets.UTF_8))
            1  -> {
                val text = value!!
                // Full zoned or offset date-times parse here. Any parse failure, not only a
                // missing date, falls through to the time-only path, which throws in turn if that
                // parse also fails.
                val remoteZonedDateTime = try {
                    ZonedDateTime.parse(text)
                } catch (e: Exception) {
                    // Time with offset only: take today's date in that zone.
                    val parsed = DateTimeFormatter.ISO_OFFSET_TIME.parse(text)
                    val zone = ZoneId.from(parsed)
                    val time = LocalTime.from(parsed)
                    // Today is taken in the text's own zone rather than the system zone, so near
                    // midnight the date matches the sender's. Example: at 23:30 on a UTC system,
                    // "10:30+02:00" gets the next day's date, since it is already 01:30 there.
                    val today = ZonedDateTime.now(ZoneId.systemDefault()).withZoneSameInstant(zone).toLocalDate()
                    ZonedDateTime.of(LocalDateTime.of(today, time), zone)
                }
                // Example: "10:30+02:00" on a UTC system becomes 08:30 local time, and the zone is
                // dropped from the result.
                remoteZonedDateTime.withZoneSameInstant(ZoneId.systemDefault()).toLocalDateTime()
            }
            2  -> TextAlignment      .values().firstOrNull { it.value == value }
            3  -> CardholderVerificationMethod.values().firstOrNull { it.value == value }
            4  -> BarcodeSymbology   .values().firstOrNull { it.value == value }
            5  -> TextHeight         .values().firstOrNull { it.value == value }
            6  -> TextStyle          .values().firstOrNull { it.value == value }
            7  -> CharWidth          .values().firstOrNull { it.label == value }
            8  -> CustomerType       .values().firstOrNull { it.label == value }
            9  -> LineStyle          .values().firstOrNull { it.value == value }
            10 -> SessionStatus      .values().firstOrNull { it.value == value }
            11 -> ReceiptType        .values().firstOrNull { it.value == value }
            12 -> CardEntryMode      .values().firstOrNull { it.value == value }
            13 -> ErrorCondition     .values().firstOrNull { it.value == value }
            14 -> CardInputSource    .values().firstOrNull { it.value == value }
            15 -> ServiceLevel       .values().firstOrNull { it.value == value }
            16 -> TerminalStatus     .values().firstOrNull { it.value == value }
            17 -> CardType           .values().firstOrNull { it.value == value }
            18 -> AccountIdentifierType.values().firstOrNull { it.value == value }
            19 -> InstalmentPlan     .values().firstOrNull { it.value == value }
            20 -> ApprovalStatus     .values().firstOrNull { it.value == value }
            21 -> LoyaltyUnit        .values().firstOrNull { it.value == value }
            22 -> MenuItemType       .values().firstOrNull { it.value == value }
            23 -> ServiceRequestType .values().firstOrNull { it.value == value }
            24 -> MessageCategory    .values().firstOrNull { it.value == value }
            25 -> MessageKind        .values().firstOrNull { it.value == value }
            26 -> ContentType        .values().firstOrNull { it.value == value }
            27 -> TenderType         .values().firstOrNull { it.value == value }
            28 -> TransactionType    .values().firstOrNull { it.value == value }
            else -> PeripheralType   .values().firstOrNull { it.value == value }
        }
    }

    /**
     * Mirrors read: enum kinds emit the same field that read matches on, labels for kinds 7 and 8,
     * and an empty string for null. Kinds 0 and 1 need a non-null value of the right type, or the
     * cast throws.
     */
    override fun write(value: Any?): String {
        return when (kind) {
            // Decodes as UTF-8 to match read; byte sequences that are not valid UTF-8 are replaced
            // during decoding.
            0  -> String((value as ByteValue).bytes, Charsets.UTF_8)
            1  -> {
                // The LocalDateTime is taken as system-zone time, which is the form read produces,
                // and then expressed as the same instant in UTC. Example: 08:30 on a UTC+1 system
                // is written as 07:30 UTC.
                val utcDate = ZonedDateTime.of(value as LocalDateTime, ZoneId.systemDefault())
                    .withZoneSameInstant(ZoneOffset.UTC)
                DateFormats.dateFormatter.format(utcDate)
            }
            // Each enum case casts to the type that read returns for the same kind, so passing a
            // value of another type for this kind throws ClassCastException.
            2  -> (value as TextAlignment?)?.value ?: ""
            3  -> (value as CardholderVerificationMethod?)?.value ?: ""
            4  -> (value as BarcodeSymbology?)?.value ?: ""
            5  -> (value as TextHeight?)?.value ?: ""
            6  -> (value as TextStyle?)?.value ?: ""
            7  -> (value as CharWidth?)?.label ?: ""
            8  -> (value as CustomerType?)?.label ?: ""
            9  -> (value as LineStyle?)?.value ?: ""
            10 -> (value as SessionStatus?)?.value ?: ""
            11 -> (value as ReceiptType?)?.value ?: ""
            12 -> (value as CardEntryMode?)?.value ?: ""
            13 -> (value as ErrorCondition?)?.value ?: ""
            14 -> (value as CardInputSource?)?.value ?: ""
            15 -> (value as ServiceLevel?)?.value ?: ""
            16 -> (value as TerminalStatus?)?.value ?: ""
            17 -> (value as CardType?)?.value ?: ""
            18 -> (value as AccountIdentifierType?)?.value ?: ""
            19 -> (value as InstalmentPlan?)?.value ?: ""
            20 -> (value as ApprovalStatus?)?.value ?: ""
            21 -> (value as LoyaltyUnit?)?.value ?: ""
            22 -> (value as MenuItemType?)?.value ?: ""
            23 -> (value as ServiceRequestType?)?.value ?: ""
            24 -> (value as MessageCategory?)?.value ?: ""
            25 -> (value as MessageKind?)?.value ?: ""
            26 -> (value as ContentType?)?.value ?: ""
            27 -> (value as TenderType?)?.value ?: ""
            28 -> (value as TransactionType?)?.value ?: ""
            else -> (value as PeripheralType?)?.value ?: ""
        }
    }
}
