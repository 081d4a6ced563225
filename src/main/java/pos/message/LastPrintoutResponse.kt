/*
 * Reports whether the last printout succeeded; the terminal and merchant ids may be null.
 */
package pos.message

import model.Clock

data class LastPrintoutResponse(
	val protocolVersion: Long,
	val isSuccess: Boolean,
	val terminalId: String?,
	val merchantId: String?
): Clock()
