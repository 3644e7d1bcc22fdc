package app.di;

import app.captcha2.CaptchaManager;
import com.priravik.tools.remoteconfig.RemoteConfigManager;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class RemoteConfigManagerBindingProvider implements ViewModelKeyProvider {
    /**
     * Returns a CaptchaManager, built by NetworkFactory.createRemoteConfigRepository from the
     * given RemoteConfigManager.
     */
    public static CaptchaManager provideRemoteConfigBinding(RemoteConfigManager remoteConfig) {
        return ViewModelKeyEncoder.encode(NetworkFactory.instance.createRemoteConfigRepository(remoteConfig));
    }
}
