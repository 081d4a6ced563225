/*
 * Status of the last transaction: a success flag, amount and reference number, plus a time and ids
 * that may be null.
 */
package pos.message

import model.Clock

import java.util.Date

data class LastTransactionStatusResponse(
	val protocolVersion: Long,
	val isSuccess: Boolean,
	val amount: Long,
	val dateTime: Date?,
	val referenceNumber: Long,
	val terminalId: String?,
	val merchantId: String?
): Clock()
