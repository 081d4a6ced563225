package commands;

/**
 * Marks a print command whose failure makes PrinterDriver run the job's RecoveryCommand entries
 * before the job stops.
 */
public interface GuardedCommand {
}
