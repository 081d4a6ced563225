/*
 * Result of completing a preauthorization; compared with the cancellation result, it adds an isDcc
 * flag and also requires a non-null preauthorization id.
 */
package pos.message

import model.Clock

import java.util.Date

data class PreauthorizationCompletionResponse(

	val protocolVersion: Long,
	val resultCode: ResultCode,
	val dateTime: Date,
	val terminalId: String,
	val merchantId: String,
	val isDcc: Boolean,
	val preauthorizationId: String,
	val referenceNumber: Long?,
	val additionalData: Map<*, *>

) : Clock()
