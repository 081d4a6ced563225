// Stand-in for the device's own identity under Robolectric: a device has a Settings.Secure.ANDROID_ID
// (64 bits, hex) from its first boot, which Robolectric leaves unset. Each test starts a new device,
// so each gets its own.
package standin;

import android.provider.Settings;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.security.SecureRandom;

public final class DeviceIdPlugin implements TestEnvironmentLifecyclePlugin {
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void onSetupApplicationState() {
        Settings.Secure.putString(null, Settings.Secure.ANDROID_ID, String.format("%016x", RANDOM.nextLong()));
    }
}
