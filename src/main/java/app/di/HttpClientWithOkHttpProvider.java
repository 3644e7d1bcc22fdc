/*
 * Supplies a second Ktor HttpClient, made by NetworkModule.createJsonHttpClient from just a
 * GsonProvider and an OkHttpClient, with the same null check as HttpClientProvider.
 */
package app.di;

import app.data.GsonProvider;
import dagger.internal.Preconditions;
import io.ktor.client.HttpClient;
import okhttp3.OkHttpClient;

public final class HttpClientWithOkHttpProvider {
    public static HttpClient provideHttpClientWithOkHttp(GsonProvider gson, OkHttpClient okHttpClient) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createJsonHttpClient(gson, okHttpClient));
    }
}
