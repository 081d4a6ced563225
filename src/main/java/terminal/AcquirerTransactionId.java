package terminal;

/**
 * A control frame for the terminal session: 3 opens it, 2 goes on after a terminal query, 0
 * cancels the transaction running.
 */
public final class AcquirerTransactionId extends FooterLine {

    public final int terminalId;
    public final int command;

    public AcquirerTransactionId(int terminalId, int command) {
        this.terminalId = terminalId;
        this.command = command;
    }

    @Override
    public String getPayload() {
        return "C|" + terminalId + "|" + command;
    }
}
