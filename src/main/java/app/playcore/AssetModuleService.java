/*
 * Binder interface of seven calls, each taking a String first and an i2_2 callback last. Between
 * them sit one or two Bundles, and requestChunks puts a List of Bundles before its Bundle.
 * AssetModuleServiceProxy writes the arguments in exactly this declared order.
 */
package app.playcore;

import android.os.Bundle;
import android.os.IInterface;
import android.os.RemoteException;

import java.util.List;

public interface AssetModuleService extends IInterface {
    void deletePack(String packName, Bundle appVersion, i2_2 callbacks) throws RemoteException;

    void downloadPack(String packName, Bundle mergeTrailingData, Bundle appVersion, i2_2 callbacks) throws RemoteException;

    void getPackLocations(String packName, Bundle appVersion, Bundle localeTag, i2_2 callbacks) throws RemoteException;

    void getPackStates(String packName, Bundle appVersion, i2_2 callbacks) throws RemoteException;

    void removePack(String packName, Bundle extraArgs, Bundle appVersion, i2_2 callbacks) throws RemoteException;

    void requestChunks(String packName, List<Bundle> specs, Bundle appVersion, i2_2 callbacks) throws RemoteException;

    void startDownload(String packageName, Bundle version, Bundle args, i2_2 listener) throws RemoteException;
}
