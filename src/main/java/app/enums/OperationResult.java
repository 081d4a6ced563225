package app.enums;

/**
 * Print outcomes; UNKNOWN is its own value, separate from both SUCCESS and FAILED.
 */
public enum OperationResult {
	SUCCESS,
	FAILED,
	UNKNOWN,
	ERROR,
	BUSY,
	SENT_TO_QUEUE
}
