package scratchprint;

import android.content.Intent;
import android.content.ServiceConnection;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContextImpl;

@Implements(className = ShadowContextImpl.CLASS_NAME, isInAndroidSdk = false)
public class ShadowTerminalContextImpl extends ShadowContextImpl {
    @Implementation
    @Override
    protected boolean bindService(Intent service, ServiceConnection conn, int flags) {
        if (RuntimeEnvironment.getApplication().getPackageManager().resolveService(service, 0) == null) {
            return false;
        }
        return super.bindService(service, conn, flags);
    }
}
