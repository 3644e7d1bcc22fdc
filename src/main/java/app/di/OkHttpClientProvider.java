/*
 * Creates an OkHttpClient from a NetworkLogger, a TimingInterceptor and the DebugManager through
 * NetworkModule.createOkHttpClient. This is the client type that the other network providers here
 * take as input.
 */
package app.di;

import app.network2.NetworkLogger;
import com.priravik.priravik.api.TimingInterceptor;
import debug.DebugManager;
import dagger.internal.Preconditions;
import okhttp3.OkHttpClient;

public final class OkHttpClientProvider {
    public static OkHttpClient provideOkHttpClient(NetworkLogger networkLogger, TimingInterceptor timingInterceptor, DebugManager debugManager) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createOkHttpClient(networkLogger, timingInterceptor, debugManager));
    }
}
