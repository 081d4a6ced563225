package terminal;

/**
 * Acknowledges a terminal message, quoting its data; kind says which: 0 a query, 1 a status, 2 a
 * signature request, 3 a session message.
 */
public final class CodedLine extends FooterLine {

    public final String data;
    public final int terminalId;
    public final int kind;

    public CodedLine(String data, int terminalId, int kind) {
        this.data = data;
        this.terminalId = terminalId;
        this.kind = kind;
    }

    @Override
    public String getPayload() {
        return "A|" + terminalId + "|" + kind + "|" + (data == null ? "" : data);
    }
}
