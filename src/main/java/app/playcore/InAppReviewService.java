/*
 * Binder interface with one call, launchReviewFlow, taking a String, a Bundle and an
 * InAppReviewCallback.
 */
package app.playcore;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface InAppReviewService extends IInterface {
    void launchReviewFlow(String str, Bundle bundle, InAppReviewCallback inAppReviewCallback) throws RemoteException;
}
