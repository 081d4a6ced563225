package pos.message

/**
 * Outcome of a reconciliation (batch close) as the payment application reports it in RESULT_CODE.
 */
enum class ReconciliationResultCode {
	SUCCESS,
	BATCH_EMPTY,
	ERROR
}
