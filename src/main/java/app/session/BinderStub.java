package app.session;

import android.os.Bundle;
import android.support.v4.os.IResultReceiver;

/**
 * The binder a BinderParcelable hands across processes: each result sent to it is passed to the
 * parcelable's handleBundle.
 */
final class BinderStub extends IResultReceiver.Stub {

    private final BinderParcelable owner;

    BinderStub(BinderParcelable owner) {
        this.owner = owner;
    }

    @Override
    public void send(int resultCode, Bundle resultData) {
        owner.handleBundle(resultCode, resultData);
    }
}
