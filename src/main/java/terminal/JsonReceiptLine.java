package terminal;

/**
 * Answers the terminal's request for the register's line settings: how many characters a line
 * takes and how many retries the terminal may make.
 */
public final class JsonReceiptLine extends FooterLine {

    public final String data;
    public final int terminalId;
    public final int lineChars;
    public final int retryCount;

    public JsonReceiptLine(String data, int terminalId, int lineChars, int retryCount) {
        this.data = data;
        this.terminalId = terminalId;
        this.lineChars = lineChars;
        this.retryCount = retryCount;
    }

    @Override
    public String getPayload() {
        return "J|" + terminalId + "|" + lineChars + "|" + retryCount + "|" + (data == null ? "" : data);
    }
}
