package typetoken;

import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/** The payment link's stored settings (credentials, MID, store and client ids). */
public final class SettingsStore {
    private final SharedPreferences prefs;

    public SettingsStore(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key) {
        return prefs.getString(key, null);
    }

    public SharedPreferences getSharedPrefs() {
        return prefs;
    }

    /** Every stored text setting by its key. */
    public Map<String, String> getAll() {
        Map<String, String> all = new HashMap<>();
        for (Map.Entry<String, ?> entry : prefs.getAll().entrySet()) {
            if (entry.getValue() instanceof String) {
                all.put(entry.getKey(), (String) entry.getValue());
            }
        }
        return all;
    }
}
