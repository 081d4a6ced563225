// The host's Android behaviour for binding: on a device, bindService to a service that no installed
// package provides returns false and nothing is called back, while Robolectric would call
// onServiceConnected(null, null). The built-in printer services of card terminals (Ingenico uSDK,
// Sunmi) are such services unless a test installs their stand-in (package manager entry and binder).
package standin;

import android.content.Intent;
import android.content.ServiceConnection;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowBindService extends ShadowContextImpl {

    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0) == null) {
            return false;
        }
        return super.bindService(service, conn, flags);
    }
}
