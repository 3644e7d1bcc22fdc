/*
 * Binder callback interface whose one method, onResult, receives a Bundle.
 */
package app.playcore;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

public interface InAppReviewCallback extends IInterface {
    void onResult(Bundle bundle) throws RemoteException;
}
