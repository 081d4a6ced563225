// Stand-in for the Fiserv app2app SDK: builds the client for the terminal's Fiserv settings.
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
