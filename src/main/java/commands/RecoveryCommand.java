package commands;

/**
 * Marks a print command that brings the printer back to a usable state after a GuardedCommand of
 * the same job failed.
 */
public interface RecoveryCommand {
}
