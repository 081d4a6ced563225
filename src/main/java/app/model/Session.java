/*
 * Session entity with no fields of its own; the UUID constructor sets the id, while the
 * no-argument one leaves it null.
 */
package app.model;

import app.database.AppConstants;

import java.util.UUID;

public final class Session extends Entity implements AppConstants {


    public Session(UUID id) {
        this.id = id;
    }

    public Session() {

    }
}
