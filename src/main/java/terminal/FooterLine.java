package terminal;

/**
 * A frame the register sends to a card terminal over the terminal link (STX, payload, ETX, LRC).
 * A request frame also names the terminal port it goes to, its transaction type, the reference the
 * terminal must echo in its final answer, and how long to wait for the terminal.
 */
public abstract class FooterLine {

    public int port;
    public String expected;
    public boolean resent;

    public int getType() {
        return -1;
    }

    public int getTimeout() {
        return 60000;
    }

    /**
     * Fields of the frame separated by '|', the frame kind first.
     */
    public abstract String getPayload();
}
