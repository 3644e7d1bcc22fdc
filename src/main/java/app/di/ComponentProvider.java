package app.di;

import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;
import location.LocationCenter;
import location.LocationReceiver;

public final class ComponentProvider implements ViewModelKeyProvider {
    /**
     * Builds the LocationReceiver that SplashScreenProvider takes as firstLocationReceiver, using
     * the LocationCenter.
     */
    public static LocationReceiver create(LocationCenter locationCenter) {
        return ViewModelKeyEncoder.encode(SingletonProviders.INSTANCE.createFirstLocationReceiver(locationCenter));
    }
}
