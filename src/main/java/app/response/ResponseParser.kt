/*
 * Turns a response Bundle into a typed response object, returned as Clock. parseResponse maps
 * REQUEST_TYPE through StringHelpers.parseRequestType and DeviceTypeMapper.ordinal to an integer
 * and builds the matching response. Each branch reads its fields through the helpers:
 * requireParameter throws MissingParameterException for an absent key, getRequiredString casts the
 * string value, and parseDateTime applies the shared dateFormat. Optional reference number and
 * additional data become null or an empty map when absent.
 */
package app.response

import android.os.Bundle
import app.util.StringHelpers
import model.Clock
import pos.message.CancellationResponse
import pos.message.ReconciliationResultCode
import pos.message.LastPrintoutResponse
import pos.message.LastTransactionStatusResponse
import pos.message.PreauthorizationCancellationResponse
import pos.message.PreauthorizationCompletionResponse
import pos.message.PreauthorizationResponse
import pos.message.ReconciliationResponse
import pos.message.RefundResponse
import pos.message.ResultCode
import pos.message.SaleResponse
import pos.message.TerminalIdResponse
import mapping.DeviceTypeMapper
import errors.MissingParameterException
import kotlin.NoWhenBranchMatchedException
import java.text.SimpleDateFormat
import java.util.Date

object ResponseParser {
    /**
     * Shared by every parseDateTime call; the pattern expects twelve digits with no separators,
     * two each for year, month, day, hour (0 to 23), minute and second, in the JVM default time
     * zone.
     */
    @JvmField
    val dateFormat: SimpleDateFormat = SimpleDateFormat("yyMMddHHmmss")

    /**
     * Callers check DATE_TIME with requireParameter first; text whose start does not fit the
     * pattern makes parse throw ParseException.
     */
    fun parseDateTime(bundle: Bundle): Date = dateFormat.parse(getRequiredString("DATE_TIME", bundle))

    /**
     * Null only when the key is absent; a present value of another type reads as 0, since Bundle
     * typed getters return their default on a type mismatch.
     */
    fun getReferenceNumber(bundle: Bundle): Long? =
            (if (bundle.containsKey("REFERENCE_NUMBER")) bundle else null)?.getLong("REFERENCE_NUMBER")

    /**
     * getString yields null for an absent or non-string value, and the cast then throws, so a
     * present key alone does not guarantee success.
     */
    fun getRequiredString(key: String, bundle: Bundle): String = bundle.getString(key) as String

    // Entries are separated by ';', each entry's key and value by ':'.
    fun parseAdditionalData(bundle: Bundle): Map<String, String> {
        val value: String? = bundle.getString("ADDITIONAL_DATA", null as String?)
        if (value != null) {
            // For example "a:1;b:2" gives {a=1, b=2}; a repeated key keeps its last value because
            // toMap overwrites earlier pairs.
            return value.split(";").map {
                val parts = it.split(":")
                // An entry without ':', such as the empty entry from an empty string or a trailing
                // ';', has one part and throws IndexOutOfBoundsException; text after a second ':'
                // is dropped, so "a:1:2" gives a=1.
                parts[0] to parts[1]
            }.toMap()
        }
        return emptyMap()
    }

    /**
     * Returns the same bundle so a getter can be chained on it; only the key is checked, not the
     * value's type or nullness.
     */
    fun requireParameter(key: String, bundle: Bundle): Bundle {
        return (if (bundle.containsKey(key)) bundle else null) ?: throw MissingParameterException(
            "Missing required parameter (key=" + key + ") in response from the application"
        )
    }

    // Branches are keyed by the ordinal of the response's request type.
    fun parseResponse(bundle: Bundle): Clock = when (DeviceTypeMapper.ordinal(StringHelpers.parseRequestType(getRequiredString("REQUEST_TYPE", requireParameter("REQUEST_TYPE", bundle))))) {
        // Arguments are evaluated in order, so the first absent key in this list decides the
        // exception message. PREAUTHORIZATION_ID is optional here and may be null, unlike ordinals
        // 4 and 5.
        3 -> PreauthorizationResponse(
            requireParameter("PROTOCOL_VERSION", bundle).getLong("PROTOCOL_VERSION"),
            ResultCode.valueOf(getRequiredString("RESULT_CODE", requireParameter("RESULT_CODE", bundle))),
            parseDateTime(requireParameter("DATE_TIME", bundle)),
            getRequiredString("TERMINAL_ID", requireParameter("TERMINAL_ID", bundle)),
            getRequiredString("MERCHANT_ID", requireParameter("MERCHANT_ID", bundle)),
            requireParameter("IS_DCC", bundle).getBoolean("IS_DCC"),
            bundle.getString("PREAUTHORIZATION_ID"),
            getReferenceNumber(bundle),
            parseAdditionalData(bundle)
        )
        // Carries IS_SUCCESS in place of a result code and reads no date or additional data.
        6 -> LastPrintoutResponse(
            requireParameter("PROTOCOL_VERSION", bundle).getLong("PROTOCOL_VERSION"),
            requireParameter("IS_SUCCESS", bundle).getBoolean("IS_SUCCESS"),
            getRequiredString("TERMINAL_ID", requireParameter("TERMINAL_ID", bundle)),
            getRequiredString("MERCHANT_ID", requireParameter("MERCHANT_ID", bundle))
        )
        // Uses ReconciliationResultCode instead of ResultCode; in each branch valueOf throws
        // IllegalArgumentException for a name outside the enum.
        10 -> ReconciliationResponse(
            requireParameter("PROTOCOL_VERSION", bundle).getLong("PROTOCOL_VERSION"),
            ReconciliationResultCode.valueOf(getRequiredString("RESULT_CODE", requireParameter("RESULT_CODE", bundle))),
            getRequiredString("TERMINAL_ID", requireParameter("TERMINAL_ID", bundle)),
            getRequiredString("MERCHANT_ID", requireParameter("MERCHANT_ID", bundle))
        )
        // The only branch that requires REFERENCE_NUMBER, read directly with getLong instead of
        // the nullable getReferenceNumber, and the only one reading AMOUNT.
        7 -> LastTransactionStatusResponse(
            requireParameter("PROTOCOL_VERSION", bundle).getLong("PROTOCOL_VERSION"),
            requireParameter("IS_SUCCESS", bundle).getBoolean("IS_SUCCESS"),
            requireParameter("AMOUNT", bundle).getLong("AMOUNT"),
            parseDateTime(requireParameter("DATE_TIME", bundle)),
            requireParameter("REFERENCE_NUMBER", bundle).getLong("REFERENCE_NUMBER"),
            getRequiredString("TERMINAL_ID", requireParameter("TERMINAL_ID", bundle)),
            getRequiredString("MERCHANT_ID", requireParameter("MERCHANT_ID", bundle))
        )
        // Needs just the protocol version and terminal id; other keys are ignored.
        8 -> TerminalIdResponse(
            requireParameter("PROTOCOL_VERSION", bundle).getLong("PROTOCOL_VERSION"),
            getRequiredString("TERMINAL_ID", requireParameter("TERMINAL_ID", bundle))
        )
        // Same fields as ordinal 3, except that PREAUTHORIZATION_ID is required and must be a
        // string.
        4 -> PreauthorizationCompletionResponse(
            requireParameter("PROTOCOL_VERSION", bundle).getLong("PROTOCOL_VERSION"),
            ResultCode.valueOf(getRequiredString("RESULT_CODE", requireParameter("RESULT_CODE", bundle))),
            parseDateTime(requireParameter("DATE_TIME", bundle)),
            getRequiredString("TERMINAL_ID", requireParameter("TERMINAL_ID", bundle)),
            getRequiredString("MERCHANT_ID", requireParameter("MERCHANT_ID", bundle)),
            requireParameter("IS_DCC", bundle).getBoolean("IS_DCC"),
            getRequiredString("PREAUTHORIZATION_ID", requireParameter("PREAUTHORIZATION_ID", bundle)),
            getReferenceNumber(bundle),
            parseAdditionalData(bundle)
        )
        // Reads no IS_DCC flag.
        2 -> CancellationResponse(
            requireParameter("PROTOCOL_VERSION", bundle).getLong("PROTOCOL_VERSION"),
            ResultCode.valueOf(getRequiredString("RESULT_CODE", requireParameter("RESULT_CODE", bundle))),
            parseDateTime(requireParameter("DATE_TIME", bundle)),
            getRequiredString("TERMINAL_ID", requireParameter("TERMINAL_ID", bundle)),
            getRequiredString("MERCHANT_ID", requireParameter("MERCHANT_ID", bundle)),
            getReferenceNumber(bundle),
            parseAdditionalData(bundle)
        )
        // Like the cancellation branch it reads no IS_DCC, but it also requires
        // PREAUTHORIZATION_ID.
        5 -> PreauthorizationCancellationResponse(
            requireParameter("PROTOCOL_VERSION", bundle).getLong("PROTOCOL_VERSION"),
            ResultCode.valueOf(getRequiredString("RESULT_CODE", requireParameter("RESULT_CODE", bundle))),
            parseDateTime(requireParameter("DATE_TIME", bundle)),
            getRequiredString("TERMINAL_ID", requireParameter("TERMINAL_ID", bundle)),
            getRequiredString("MERCHANT_ID", requireParameter("MERCHANT_ID", bundle)),
            getRequiredString("PREAUTHORIZATION_ID", requireParameter("PREAUTHORIZATION_ID", bundle)),
            getReferenceNumber(bundle),
            parseAdditionalData(bundle)
        )
        // Reads the same keys, in the same order, as the sale branch at ordinal 0.
        1 -> RefundResponse(
            requireParameter("PROTOCOL_VERSION", bundle).getLong("PROTOCOL_VERSION"),
            ResultCode.valueOf(getRequiredString("RESULT_CODE", requireParameter("RESULT_CODE", bundle))),
            parseDateTime(requireParameter("DATE_TIME", bundle)),
            getRequiredString("TERMINAL_ID", requireParameter("TERMINAL_ID", bundle)),
            getRequiredString("MERCHANT_ID", requireParameter("MERCHANT_ID", bundle)),
            requireParameter("IS_DCC", bundle).getBoolean("IS_DCC"),
            getReferenceNumber(bundle),
            parseAdditionalData(bundle)
        )
        // Ordinal 9 fails with IllegalStateException. Ordinals outside 0 to 10 fall to
        // NoWhenBranchMatchedException.
        9 -> throw IllegalStateException("should not happen")
        // Reference number and additional data stay optional: absent keys give null and an empty
        // map.
        0 -> SaleResponse(
            requireParameter("PROTOCOL_VERSION", bundle).getLong("PROTOCOL_VERSION"),
            ResultCode.valueOf(getRequiredString("RESULT_CODE", requireParameter("RESULT_CODE", bundle))),
            parseDateTime(requireParameter("DATE_TIME", bundle)),
            getRequiredString("TERMINAL_ID", requireParameter("TERMINAL_ID", bundle)),
            getRequiredString("MERCHANT_ID", requireParameter("MERCHANT_ID", bundle)),
            requireParameter("IS_DCC", bundle).getBoolean("IS_DCC"),
            getReferenceNumber(bundle),
            parseAdditionalData(bundle)
        )
        else -> throw NoWhenBranchMatchedException()
    }
}
