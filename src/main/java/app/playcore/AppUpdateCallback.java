/*
 * Binder callback interface with two methods, onCompleteUpdate and onUpdateInfo, each receiving a
 * single Bundle.
 */
package app.playcore;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface AppUpdateCallback extends IInterface {
    void onCompleteUpdate(Bundle bundle) throws RemoteException;

    void onUpdateInfo(Bundle bundle) throws RemoteException;
}
