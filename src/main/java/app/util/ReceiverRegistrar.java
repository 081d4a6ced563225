/*
 * Wraps Android receiver registration and foreground-service start. registerReceiver always
 * registers as exported through ContextCompat. registerReceiverCompat maps ContextCompat-style
 * flags onto Context.registerReceiver, and a non-exported receiver without a caller permission is
 * protected by an app-specific permission instead of a flag.
 */
package app.util;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;

import androidx.core.content.ContextCompat;
import androidx.core.content.PermissionChecker;

public abstract class ReceiverRegistrar {
    /**
     * Registers a receiver that also hears broadcasts sent by other apps (scanner, download manager,
     * system time changes).
     */
    public static Intent registerReceiver(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter) {
        return ContextCompat.registerReceiver(context, broadcastReceiver, intentFilter, ContextCompat.RECEIVER_EXPORTED);
    }

    public static Intent registerReceiverCompat(Context context, BroadcastReceiver broadcastReceiver, IntentFilter intentFilter, String str, Handler handler, int i) {
        // Bit 4 is ContextCompat.RECEIVER_NOT_EXPORTED. When no permission is given, the receiver
        // is guarded by the package's DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION, which the app
        // itself must hold.
        if ((i & 4) != 0) {
            if (str == null) {
                String str2 = context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
                // A non-zero result means the permission is not granted, so registration fails
                // with a RuntimeException naming the permission.
                if (PermissionChecker.checkSelfPermission(context, str2) != 0) {
                    throw new RuntimeException(StringHelpers.concat3("Permission ", str2, " is required by your application to receive broadcasts, please add it to your manifest"));
                }
                return context.registerReceiver(broadcastReceiver, intentFilter, str2, handler);
            }
        }
        // Only bit 1, RECEIVER_VISIBLE_TO_INSTANT_APPS, is passed on. For example, flags 5 with a
        // caller permission register with flags 1.
        return context.registerReceiver(broadcastReceiver, intentFilter, str, handler, i & 1);
    }

    public static ComponentName startForegroundServiceCompat(Context context, Intent intent) {
        // Calls Context.startForegroundService directly; that method exists from API 26.
        return context.startForegroundService(intent);
    }
}
