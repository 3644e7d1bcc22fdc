/*
 * Client-side AssetModuleService. Each method takes a Parcel from n1(), writes the package name,
 * then the Bundles through y1_2.b and the callback through y1_2.c, and passes the parcel to o1
 * with a fixed transaction code. The receiver must read the fields in this same order, so
 * reordering the writes or changing a code breaks the call.
 */
package app.playcore;

import android.os.Bundle;
import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public final class AssetModuleServiceProxy extends w1_2 implements AssetModuleService {
    /**
     * Package-private; AssetModuleServiceStub.asInterface creates it when the binder has no local
     * AssetModuleService.
     */
    AssetModuleServiceProxy(IBinder iBinder) {
        super(iBinder, "com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
    }

    @Override // app.playcore.AssetModuleService
    public final void startDownload(String packageName, Bundle bundle, Bundle bundle2, i2_2 callback) throws RemoteException {
        Parcel n1 = n1();
        n1.writeString(packageName);
        y1_2.b(n1, bundle);
        y1_2.b(n1, bundle2);
        y1_2.c(n1, callback);
        o1(6, n1);
    }

    @Override // app.playcore.AssetModuleService
    public final void getPackStates(String packageName, Bundle bundle, i2_2 callback) throws RemoteException {
        Parcel n1 = n1();
        n1.writeString(packageName);
        y1_2.b(n1, bundle);
        y1_2.c(n1, callback);
        o1(5, n1);
    }

    @Override // app.playcore.AssetModuleService
    public final void downloadPack(String packageName, Bundle bundle, Bundle bundle2, i2_2 callback) throws RemoteException {
        Parcel n1 = n1();
        n1.writeString(packageName);
        y1_2.b(n1, bundle);
        y1_2.b(n1, bundle2);
        y1_2.c(n1, callback);
        o1(7, n1);
    }

    @Override // app.playcore.AssetModuleService
    public final void removePack(String packageName, Bundle bundle, Bundle bundle2, i2_2 callback) throws RemoteException {
        Parcel n1 = n1();
        n1.writeString(packageName);
        y1_2.b(n1, bundle);
        y1_2.b(n1, bundle2);
        y1_2.c(n1, callback);
        // removePack has the same layout as startDownload and downloadPack; only the code, 11
        // versus 6 and 7, tells them apart.
        o1(11, n1);
    }

    @Override // app.playcore.AssetModuleService
    public final void getPackLocations(String packageName, Bundle bundle, Bundle bundle2, i2_2 callback) throws RemoteException {
        Parcel n1 = n1();
        n1.writeString(packageName);
        y1_2.b(n1, bundle);
        y1_2.b(n1, bundle2);
        y1_2.c(n1, callback);
        o1(9, n1);
    }

    @Override // app.playcore.AssetModuleService
    public final void deletePack(String packageName, Bundle bundle, i2_2 callback) throws RemoteException {
        Parcel n1 = n1();
        n1.writeString(packageName);
        y1_2.b(n1, bundle);
        y1_2.c(n1, callback);
        // deletePack and getPackStates share one layout (String, one Bundle, callback) and differ
        // only in code, 10 versus 5.
        o1(10, n1);
    }

    @Override // app.playcore.AssetModuleService
    public final void requestChunks(String packageName, List<Bundle> list, Bundle bundle, i2_2 callback) throws RemoteException {
        Parcel n1 = n1();
        n1.writeString(packageName);
        // The list is written before the Bundle, so a reader must take the typed list first.
        // writeTypedList writes the size and then each element, and a null list is written as size
        // -1.
        n1.writeTypedList(list);
        y1_2.b(n1, bundle);
        y1_2.c(n1, callback);
        o1(14, n1);
    }
}
