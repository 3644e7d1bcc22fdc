// Stand-in for play-services-wallet (Google Pay, not served by the registry): Google Pay is never ready to pay,
// and loading payment data fails.
package com.google.android.gms.wallet;

import android.app.Activity;
import android.content.Intent;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.tasks.Task;

public class AutoResolveHelper {
    public static final int RESULT_ERROR = 1;
    public static final String EXTRA_STATUS = "com.google.android.gms.common.api.AutoResolveHelper.status";

    /** Answers the request at once with RESULT_ERROR, as the payment sheet cannot be shown. */
    public static <T> void resolveTask(Task<T> task, Activity activity, int requestCode) {
        activity.runOnUiThread(() -> {
            try {
                java.lang.reflect.Method m = Activity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
                m.setAccessible(true);
                m.invoke(activity, requestCode, RESULT_ERROR, new Intent());
            } catch (ReflectiveOperationException ignored) {
            }
        });
    }

    public static Status getStatusFromIntent(Intent data) {
        return data != null ? data.getParcelableExtra(EXTRA_STATUS) : null;
    }
}
