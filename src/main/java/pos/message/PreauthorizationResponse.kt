/*
 * Result of a preauthorization; here the preauthorization id may be null, while the completion and
 * cancellation results require one.
 */
package pos.message

import model.Clock

import java.util.Date

data class PreauthorizationResponse(

	val protocolVersion: Long,
	val resultCode: ResultCode,
	val dateTime: Date,
	val terminalId: String,
	val merchantId: String,
	val isDcc: Boolean,
	val preauthorizationId: String?,
	val referenceNumber: Long?,
	val additionalData: Map<*, *>

) : Clock()
