/*
 * Result of cancelling a preauthorization, naming its non-null id; equality covers only
 * constructor fields, not anything inherited from Clock.
 */
package pos.message

import model.Clock

import java.util.Date

data class PreauthorizationCancellationResponse(

	val protocolVersion: Long,
	val resultCode: ResultCode,
	val dateTime: Date,
	val terminalId: String,
	val merchantId: String,
	val preauthorizationId: String,
	val referenceNumber: Long?,
	val additionalData: Map<*, *>

) : Clock()
