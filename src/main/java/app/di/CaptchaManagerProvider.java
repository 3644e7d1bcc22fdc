package app.di;

import app.captcha2.CaptchaManager;
import com.priravik.tools.remoteconfig.RemoteConfigManager;
import dagger.internal.Preconditions;

public final class CaptchaManagerProvider {
    /**
     * Returns a CaptchaManager, built by NetworkModule.createCaptchaManager from the
     * given RemoteConfigManager.
     */
    public static CaptchaManager provideRemoteConfigBinding(RemoteConfigManager remoteConfig) {
        return Preconditions.checkNotNullFromProvides(NetworkModule.INSTANCE.createCaptchaManager(remoteConfig));
    }
}
