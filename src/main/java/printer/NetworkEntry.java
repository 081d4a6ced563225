package printer;

/** A host on the local network, as listed by NeighborTable.getEntries. */
public final class NetworkEntry {
    /** "TCP:" and the IP address */
    public final String address;
    public final String hostName;
    /** the host's hardware (MAC) address */
    public final String name;

    public NetworkEntry(String address, String hostName, String name) {
        this.address = address;
        this.hostName = hostName;
        this.name = name;
    }
}
