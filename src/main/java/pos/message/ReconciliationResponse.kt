package pos.message

import model.Clock

/**
 * The result is a ReconciliationResultCode, not the ResultCode other responses carry.
 */
data class ReconciliationResponse(
	val protocolVersion: Long,
	val resultCode: ReconciliationResultCode,
	val terminalId: String,
	val merchantId: String
): Clock()
