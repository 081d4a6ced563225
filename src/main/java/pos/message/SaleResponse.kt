/*
 * Sale outcome: the result code, time, ids, isDcc flag, a reference number that may be null and an
 * untyped extra-data map.
 */
package pos.message

import model.Clock

import java.util.Date

data class SaleResponse(

	val protocolVersion: Long,
	val resultCode: ResultCode,
	val dateTime: Date,
	val terminalId: String,
	val merchantId: String,
	val isDcc: Boolean,
	val referenceNumber: Long?,
	val additionalData: Map<*, *>

) : Clock()
