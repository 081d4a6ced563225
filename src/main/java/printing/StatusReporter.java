package printing;

/**
 * Marks a printer command that reports the printer's status to the user.
 */
public interface StatusReporter {
}
