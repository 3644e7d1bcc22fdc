/*
 * Receiving side of InAppReviewCallback.
 */
package app.playcore;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class InAppReviewCallbackStub extends x1_2 implements InAppReviewCallback {
    public InAppReviewCallbackStub() {
        super("com.google.android.play.core.inappreview.protocol.IInAppReviewServiceCallback");
    }

    /**
     * Only code 2 is handled, passing the Bundle that y1_2.a yields to onResult; every other code
     * returns false.
     */
    @Override // q4.x1_2
    protected final boolean n1(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != 2) {
            return false;
        }
        onResult((Bundle) y1_2.a(data, Bundle.CREATOR));
        return true;
    }
}
