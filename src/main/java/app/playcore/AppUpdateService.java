/*
 * Binder interface with two calls, completeUpdate and requestUpdateInfo, each taking a String, a
 * Bundle and an AppUpdateCallback.
 */
package app.playcore;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AppUpdateService extends IInterface {
    void completeUpdate(String str, Bundle bundle, AppUpdateCallback appUpdateCallback) throws RemoteException;

    void requestUpdateInfo(String str, Bundle bundle, AppUpdateCallback appUpdateCallback) throws RemoteException;
}
