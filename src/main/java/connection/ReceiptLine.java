package connection;

/**
 * One line of the slip a payment terminal asks the register to print; type 2 is bold, 3 big.
 */
public final class ReceiptLine {

    public final String line;
    public final int type;

    public ReceiptLine(String line, int type) {
        this.line = line;
        this.type = type;
    }

    @Override
    public String toString() {
        return "ReceiptLine(line=" + line + ", type=" + type + ")";
    }
}
