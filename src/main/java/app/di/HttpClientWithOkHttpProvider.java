package app.di;

import app.data.GsonProvider;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;
import io.ktor.client.HttpClient;
import okhttp3.OkHttpClient;

public final class HttpClientWithOkHttpProvider implements ViewModelKeyProvider {
    /**
     * Builds an HttpClient from only a GsonProvider and an OkHttpClient; no interceptors or config
     * are passed here.
     */
    public static HttpClient provideHttpClientWithOkHttp(GsonProvider gson, OkHttpClient okHttpClient) {
        return ViewModelKeyEncoder.encode(NetworkFactory.instance.createJsonHttpClient(gson, okHttpClient));
    }
}
