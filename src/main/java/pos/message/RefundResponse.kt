/*
 * Refund result with the same fields as SaleResponse; data class equality compares only these
 * constructor values.
 */
package pos.message

import model.Clock

import java.util.Date

data class RefundResponse(

	val protocolVersion: Long,
	val resultCode: ResultCode,
	val dateTime: Date,
	val terminalId: String,
	val merchantId: String,
	val isDcc: Boolean,
	val referenceNumber: Long?,
	val additionalData: Map<*, *>

) : Clock()
