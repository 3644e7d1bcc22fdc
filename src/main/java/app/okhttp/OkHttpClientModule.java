/*
 * Applies ClientConfig.DEFAULT to the given client and returns the result, throwing if that result
 * is null.
 */
package app.okhttp;

import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class OkHttpClientModule {
    public static OkHttpClient wrapClient(OkHttpClient okHttpClient) {
        return Preconditions.checkNotNullFromProvides(ClientConfig.DEFAULT.apply(okHttpClient));
    }
}
