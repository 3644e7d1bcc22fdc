package app.okhttp;

import support.ViewModelKeyEncoder;
import factory.ViewModelKeyProvider;
import okhttp3.OkHttpClient;

public final class OkHttpClientModule implements ViewModelKeyProvider {
    public static OkHttpClient wrapClient(OkHttpClient okHttpClient) {
        // Applies the default client config first, then passes that result to encode.
        return ViewModelKeyEncoder.encode(ClientConfig.DEFAULT.apply(okHttpClient));
    }
}
