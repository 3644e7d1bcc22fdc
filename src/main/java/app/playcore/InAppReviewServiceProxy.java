/*
 * Client side of InAppReviewService.
 */
package app.playcore;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

public final class InAppReviewServiceProxy extends w1_2 implements InAppReviewService {
    InAppReviewServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.play.core.inappreview.protocol.IInAppReviewService");
    }

    /**
     * Writes the String, then the Bundle through y1_2.b, then the callback through y1_2.c, an
     * order the receiver must match, and sends them to o1 as code 2.
     */
    @Override // app.playcore.InAppReviewService
    public final void launchReviewFlow(String packageName, Bundle bundle, InAppReviewCallback callback) throws RemoteException {
        Parcel n1 = n1();
        n1.writeString(packageName);
        y1_2.b(n1, bundle);
        y1_2.c(n1, callback);
        o1(2, n1);
    }
}
