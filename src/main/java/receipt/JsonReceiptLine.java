package receipt;

/** A visitor a StatusDecoder accepts. */
public interface JsonReceiptLine {
}
