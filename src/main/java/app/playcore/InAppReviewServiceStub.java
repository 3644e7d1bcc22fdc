/*
 * Provides asInterface for InAppReviewService.
 */
package app.playcore;

import android.os.IBinder;
import android.os.IInterface;

public abstract class InAppReviewServiceStub extends x1_2 implements InAppReviewService {
    /**
     * A null binder returns null. A local InAppReviewService from queryLocalInterface is used
     * directly with no proxy in between, and any other binder is wrapped in an
     * InAppReviewServiceProxy.
     */
    public static InAppReviewService asInterface(IBinder binder) {
        if (binder == null) {
            return null;
        }
        IInterface queryLocalInterface = binder.queryLocalInterface("com.google.android.play.core.inappreview.protocol.IInAppReviewService");
        if (queryLocalInterface instanceof InAppReviewService) {
            return (InAppReviewService) queryLocalInterface;
        }
        return new InAppReviewServiceProxy(binder);
    }

    protected InAppReviewServiceStub() {
        super(null);
    }
}
