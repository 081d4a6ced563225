/*
 * Holds this terminal's registration and sync settings in one process-wide instance that is loaded
 * on demand. getInstance reads the first row of CursorMapper.queryPreferences on first use and
 * caches it in the static field. dispatch, the ArrayCallback hook, writes the current field values
 * back with CursorMapper.insertPreferences. getPrivateToken and getServerUrl throw
 * IllegalStateException rather than return a null or empty value.
 */
package app.model;

import app.callback.ArrayCallback;
import app.storage.CursorMapper;

import java.util.ArrayList;
import java.util.Date;
import java.util.UUID;

public final class Terminal implements ArrayCallback {

    // Singleton
    // -----------------------------------------------------------------------------------------------------------------
    public volatile static Terminal instance;

    public UUID ownerId;
    public String deviceName;
    public String host;
    public String user;
    public String email;
    public boolean enabled;
    public String name;
    public UUID id;
    public Date updatedAt;
    public String publicToken;
    public String privateToken;
    public String serverUrl;
    public long lastSync;
    public String location;
    public String code;
    public Setting setting;
    public String secret;
    public String version;
    public int status;
    public int syncInterval;
    public Location textLine;
    public String key;


    public static Terminal getInstance() {

        // With no row, or when the query throws, instance stays null and the next call queries
        // again, so callers must handle a null result.
        if (instance == null) {
            try {
                ArrayList<Terminal> terminals = CursorMapper.queryPreferences();
                if (!terminals.isEmpty()) {
                    // When there are several rows, only the first is used.
                    instance = terminals.get(0);
                }
            } catch (Exception e) {
                e.toString();
            }
        }

        return instance;
    }


    @Override
    public void dispatch(Object... params) {

        try {
            // params are not read. A failure from the insert is caught here, so the caller of
            // dispatch is not told about it.
            CursorMapper.insertPreferences(this);
        } catch (Exception e) {
            e.toString();
        }
    }

    public String getPrivateToken() {

        if (privateToken == null || privateToken.isEmpty()) {
            // An empty token is refused the same way as null.
            throw new IllegalStateException("privateToken can not be null");
        } else {
            return privateToken;
        }
    }

    public String getServerUrl() {

        if (serverUrl == null || serverUrl.isEmpty()) {
            // An empty URL is refused the same way as null.
            throw new IllegalStateException("serverUrl can not be null");
        } else {
            return serverUrl;
        }
    }
}
