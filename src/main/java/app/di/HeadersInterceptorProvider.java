/*
 * Supplies a HeadersInterceptor that the network module's common interceptor builds from the
 * application context, and fails if it is null.
 */
package app.di;

import android.content.Context;
import com.priravik.priravik.api.HeadersInterceptor;
import dagger.internal.Preconditions;

public final class HeadersInterceptorProvider {
    public static HeadersInterceptor provideApiClient(Context applicationContext) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createCommonInterceptor(applicationContext));
    }
}
