/*
 * Supplies a MobileCellHelper created by SingletonProvidesModule.createMobileCellHelper from the
 * application context, rejecting a null result with a NullPointerException.
 */
package app.di;

import android.content.Context;
import com.priravik.tools.MobileCellHelper;
import dagger.internal.Preconditions;

public final class MobileCellHelperProvider {
    public static MobileCellHelper provideMobileCellHelper(Context applicationContext) {
        return Preconditions.checkNotNullFromProvides(SingletonProvidesModule.INSTANCE.createMobileCellHelper(applicationContext));
    }
}
