package commands;

/**
 * Marks a print command that prints an order: NetworkConnection takes the order from it.
 */
public interface Printable {
}
