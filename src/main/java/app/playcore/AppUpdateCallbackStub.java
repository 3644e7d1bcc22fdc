/*
 * Receiving side of AppUpdateCallback, which turns incoming transaction codes into calls on the
 * abstract callback methods that subclasses implement.
 */
package app.playcore;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class AppUpdateCallbackStub extends x1_2 implements AppUpdateCallback {
    public AppUpdateCallbackStub() {
        super("com.google.android.play.core.appupdate.protocol.IAppUpdateServiceCallback");
    }

    /**
     * Code 2 goes to onUpdateInfo and code 3 goes to onCompleteUpdate, each with the Bundle that
     * y1_2.a yields for Bundle.CREATOR; any other code returns false.
     */
    @Override // q4.x1_2
    protected final boolean n1(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2) {
            if (code != 3) {
                return false;
            }
            onCompleteUpdate((Bundle) y1_2.a(data, Bundle.CREATOR));
            return true;
        }
        onUpdateInfo((Bundle) y1_2.a(data, Bundle.CREATOR));
        return true;
    }
}
