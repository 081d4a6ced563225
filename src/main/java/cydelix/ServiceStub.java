/*
 * Binder base implementing PosService on the service side, with a zero FLAG constant.
 */
package cydelix;

import android.os.Binder;

public abstract class ServiceStub extends Binder implements PosService {
    public static final int FLAG = 0;
}
