package app.fiscal.markers;

/**
 * Marks a fiscal command that prints one text line of the receipt.
 */
public interface TextLine {
}
