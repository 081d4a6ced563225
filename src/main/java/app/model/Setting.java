package app.model;

import java.util.UUID;

/**
 * Entity pairing a label with an enabled flag; the id is set optionally.
 */
public final class Setting extends Entity {
    public String label;
    public boolean enabled;

    public Setting(UUID id) {
        this.id = id;
    }

    public Setting() {
    }
}
