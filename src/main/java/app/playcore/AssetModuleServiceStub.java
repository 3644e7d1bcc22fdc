/*
 * Provides asInterface for AssetModuleService.
 */
package app.playcore;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AssetModuleServiceStub extends x1_2 implements AssetModuleService {
    /**
     * A null binder gives null. A local object that already implements AssetModuleService is
     * returned directly; otherwise the binder is wrapped in an AssetModuleServiceProxy.
     */
    public static AssetModuleService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.play.core.assetpacks.protocol.IAssetModuleService");
        return queryLocalInterface instanceof AssetModuleService ? (AssetModuleService) queryLocalInterface : new AssetModuleServiceProxy(binder);
    }

    protected AssetModuleServiceStub() {
        super(null);
    }
}
