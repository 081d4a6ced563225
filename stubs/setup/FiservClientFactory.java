// Stand-in for the Fiserv app-to-app payment SDK (vendor, not on Maven Central): builds a client from
// the terminal's settings (AppSettings.getFiservData).
package setup;

import android.content.Context;

import org.json.JSONObject;

import client.FiservClient;

public final class FiservClientFactory {
    private FiservClientFactory() {
    }

    public static FiservClient create(Context context, JSONObject settings) {
        return new FiservClient(context, settings);
    }
}
