/*
 * Parcelable that carries an IResultReceiver binder through a Parcel. Writing creates a BinderStub
 * for this object on first use and sends its binder, and reading turns the received binder back
 * into an IResultReceiver.
 */
package app.session;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.os.IResultReceiver;

public class BinderParcelable implements Parcelable {
    public static final Parcelable.Creator<BinderParcelable> CREATOR = new Parcelable.Creator<BinderParcelable>() {
        @Override
        public BinderParcelable createFromParcel(Parcel parcel) {
            // A binder from this process is used directly, a remote one is wrapped in a proxy; a
            // null binder leaves binder null.
            BinderParcelable binderParcelable = new BinderParcelable();
            binderParcelable.binder = IResultReceiver.Stub.asInterface(parcel.readStrongBinder());
            return binderParcelable;
        }

        @Override
        public BinderParcelable[] newArray(int size) {
            return new BinderParcelable[size];
        }
    };
    public IResultReceiver binder;

    /**
     * Empty hook that subclasses may override.
     */
    public void handleBundle(int i, Bundle bundle) {
    }

    @Override
    public final int describeContents() {
        return 0;
    }

    @Override
    public final void writeToParcel(Parcel parcel, int i) {
        // Locking makes concurrent writes create and share a single stub.
        synchronized (this) {
            if (this.binder == null) {
                this.binder = new BinderStub(this);
            }
            parcel.writeStrongBinder(this.binder.asBinder());
        }
    }
}
