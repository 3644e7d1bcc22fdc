package app.di;

import android.content.Context;
import com.priravik.priravik.api.HeadersInterceptor;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ApiClientProvider implements ViewModelKeyProvider {
    /**
     * Builds the HeadersInterceptor that both HttpClientProvider and
     * OkHttpClientWithConfigProvider take as input.
     */
    public static HeadersInterceptor provideApiClient(Context applicationContext) {
        return ViewModelKeyEncoder.encode(NetworkFactory.instance.createCommonInterceptor(applicationContext));
    }
}
