/*
 * Binder callback interface of twelve methods, each declared to throw RemoteException. onCancel,
 * onError, onProgress and onStatusWithId take an int and a Bundle, onPackStates takes a list of
 * Bundles, and the other seven take a single Bundle.
 */
package app.playcore;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface SplitCallback extends IInterface {
    void onCancel(int i, Bundle bundle) throws RemoteException;

    void onComplete(Bundle bundle) throws RemoteException;

    void onError(int i, Bundle bundle) throws RemoteException;

    void onFinished(Bundle bundle) throws RemoteException;

    void onInfo(Bundle bundle) throws RemoteException;

    void onInstallStateUpdate(Bundle bundle) throws RemoteException;

    void onPackStates(List<Bundle> list) throws RemoteException;

    void onProgress(int i, Bundle bundle) throws RemoteException;

    void onRequestSuccess(Bundle bundle) throws RemoteException;

    void onResult(Bundle bundle) throws RemoteException;

    void onStatusUpdate(Bundle bundle) throws RemoteException;

    void onStatusWithId(int i, Bundle bundle) throws RemoteException;
}
