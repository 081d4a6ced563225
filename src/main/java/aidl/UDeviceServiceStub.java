/*
 * Abstract Binder base for the same service interface, defining a constant code of 0.
 */
package aidl;

import android.os.Binder;

public abstract class UDeviceServiceStub extends Binder implements IUDeviceService {
    public static final int DEFAULT_CODE;

    static {
        DEFAULT_CODE = 0;
    }
}
