/*
 * Holds a cancellation result: the code, time, terminal and merchant ids, an optional reference
 * number and extra data.
 */
package pos.message

import model.Clock

import java.util.Date

data class CancellationResponse(

	val protocolVersion: Long,
	val resultCode: ResultCode,
	val dateTime: Date,
	val terminalId: String,
	val merchantId: String,
	val referenceNumber: Long?,
	val additionalData: Map<*, *>

) : Clock()
