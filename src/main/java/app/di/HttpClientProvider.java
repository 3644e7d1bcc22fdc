/*
 * Builds a Ktor HttpClient on top of an OkHttpClient by handing nine inputs to
 * NetworkModule.createHttpClient: interceptors, DNS, request parameters, Gson support, remote
 * config and debug settings.
 */
package app.di;

import android.content.Context;
import app.data.GsonProvider;
import com.priravik.priravik.api.DohDns;
import com.priravik.priravik.api.HeadersInterceptor;
import com.priravik.priravik.api.ParamsProvider;
import com.priravik.priravik.api.PingHttpsInterceptor;
import com.priravik.tools.remoteconfig.RemoteConfigManager;
import debug.DebugManager;
import dagger.internal.Preconditions;
import io.ktor.client.HttpClient;
import okhttp3.OkHttpClient;

public final class HttpClientProvider {
    /**
     * The OkHttpClient argument has the type returned by both OkHttpClientProvider and
     * OkHttpClientWithConfigProvider. A null result fails the check on the next line.
     */
    public static HttpClient provideHttpClient(Context context, OkHttpClient okHttpClient, DebugManager debugManager, ParamsProvider paramsProvider, GsonProvider gsonProvider, HeadersInterceptor headersInterceptor, PingHttpsInterceptor pingHttpsInterceptor, RemoteConfigManager remoteConfig, DohDns dohDns) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createHttpClient(context, okHttpClient, debugManager, paramsProvider, gsonProvider, headersInterceptor, pingHttpsInterceptor, remoteConfig, dohDns));
    }
}
