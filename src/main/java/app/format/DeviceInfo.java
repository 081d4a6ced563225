package app.format;

/**
 * A printer found by the network search: its name ("net" and the address's last part, or the name
 * a STAR printer gives), its IP address, the terminal that found it and the port it answered on
 * (0 for STAR printers listed from the neighbor table).
 */
public final class DeviceInfo {
    public final String name;
    public final String ip;
    public final String terminal;
    public final int port;

    public DeviceInfo(String name, String ip, String terminal, int port) {
        this.name = name;
        this.ip = ip;
        this.terminal = terminal;
        this.port = port;
    }
}
