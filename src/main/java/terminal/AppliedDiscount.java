package terminal;

/**
 * Answers a print request of the terminal: whether the register keeps taking lines (more) or has
 * printed them.
 */
public final class AppliedDiscount extends FooterLine {

    public final String data;
    public final boolean more;
    public final int terminalId;

    public AppliedDiscount(String data, boolean more, int terminalId) {
        this.data = data;
        this.more = more;
        this.terminalId = terminalId;
    }

    @Override
    public String getPayload() {
        return "P|" + terminalId + "|" + (more ? 1 : 0) + "|" + (data == null ? "" : data);
    }
}
