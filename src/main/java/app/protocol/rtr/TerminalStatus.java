/*
 * Terminal states with wire names; OK keeps its all-capitals spelling on the wire.
 */
package app.protocol.rtr;

public enum TerminalStatus {
    OK("OK"),
    BUSY("Busy"),
    MAINTENANCE("Maintenance"),
    UNREACHABLE("Unreachable");

    public final String value;

    TerminalStatus(String value) {
        this.value = value;
    }
}
