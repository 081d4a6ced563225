package format;

import android.util.Log;

/**
 * The lowest android.util.Log priority the legacy data classes log at.
 */
public final class LogConfig {

    public static volatile int level = Log.INFO;

    private LogConfig() {
    }
}
