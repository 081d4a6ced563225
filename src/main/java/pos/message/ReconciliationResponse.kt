package pos.message

import model.Clock

/**
 * The result is an ErrorCode2, not the ResultCode other responses carry.
 */
data class ReconciliationResponse(
	val protocolVersion: Long,
	val resultCode: ErrorCode2,
	val terminalId: String,
	val merchantId: String
): Clock()
