/*
 * Team record with a name, a leader, and insertion-ordered sets of member ids and terminal short
 * ids that hold each value once.
 */
package app.model;

import java.util.LinkedHashSet;
import java.util.UUID;

public final class Team extends BaseRecord {
    public String name;
    public User2 leader;
    public LinkedHashSet<UUID> members;
    public LinkedHashSet<String> terminalShortIds;

    public Team() {
    }
}
