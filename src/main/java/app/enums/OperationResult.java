package app.enums;

/**
 * Three outcomes, and UNKNOWN is its own value, separate from both SUCCESS and FAILED.
 */
public enum OperationResult {
	SUCCESS,
	FAILED,
	UNKNOWN
}
