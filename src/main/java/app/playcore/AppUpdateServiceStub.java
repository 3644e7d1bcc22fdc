/*
 * Supplies asInterface, which turns an IBinder into an AppUpdateService.
 */
package app.playcore;

import android.os.IBinder;
import android.os.IInterface;

public abstract class AppUpdateServiceStub extends x1_2 implements AppUpdateService {
    /**
     * A null binder yields null. A queryLocalInterface result that already implements
     * AppUpdateService is returned as is, and any other binder is wrapped in a new z1_2.
     */
    public static AppUpdateService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.play.core.appupdate.protocol.IAppUpdateService");
        return queryLocalInterface instanceof AppUpdateService ? (AppUpdateService) queryLocalInterface : new z1_2(binder);
    }

    protected AppUpdateServiceStub() {
        super(null);
    }
}
