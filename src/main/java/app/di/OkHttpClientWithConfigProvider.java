/*
 * Takes an existing OkHttpClient along with a HeadersInterceptor, a DohDns and remote config. It
 * hands them to NetworkModule.createDohOkHttpClient, which returns another OkHttpClient. The input
 * and the output share one type.
 */
package app.di;

import com.priravik.priravik.api.DohDns;
import com.priravik.priravik.api.HeadersInterceptor;
import com.priravik.tools.remoteconfig.RemoteConfigManager;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class OkHttpClientWithConfigProvider {
    public static OkHttpClient provideConfiguredOkHttpClient(OkHttpClient okHttpClient, HeadersInterceptor headersInterceptor, DohDns dohDns, RemoteConfigManager remoteConfig) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createDohOkHttpClient(okHttpClient, headersInterceptor, dohDns, remoteConfig));
    }
}
