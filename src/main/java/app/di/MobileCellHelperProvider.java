package app.di;

import android.content.Context;
import com.priravik.tools.MobileCellHelper;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class MobileCellHelperProvider implements ViewModelKeyProvider {
    /**
     * Builds the MobileCellHelper through SingletonProviders.createMobileCellHelper from the
     * Context given as applicationContext.
     */
    public static MobileCellHelper provideMobileCellHelper(Context applicationContext) {
        return ViewModelKeyEncoder.encode(SingletonProviders.INSTANCE.createMobileCellHelper(applicationContext));
    }
}
