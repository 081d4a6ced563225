package commands;

/**
 * Marks a print command that handles an unreadable printer response itself: PrinterWorkerThread
 * calls its onUnableToReadResponse.
 */
public interface ErrorHandler {
}
