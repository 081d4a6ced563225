/*
 * Carries the protocol version and a terminal id, which may be null.
 */
package pos.message

import model.Clock

data class TerminalIdResponse(
	val protocolVersion: Long,
	val terminalId: String?
): Clock()
