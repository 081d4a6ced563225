package pos.message

/**
 * Outcome of a payment operation as the payment application reports it in RESULT_CODE; read with
 * valueOf, so the names are the codes.
 */
enum class ResultCode {
	APPROVED,
	DECLINED,
	CANCELLED,
	ERROR
}
