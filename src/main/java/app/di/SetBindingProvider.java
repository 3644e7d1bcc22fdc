package app.di;

import feature.wear.api.WearTripSource;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

import java.util.Set;

public final class SetBindingProvider implements ViewModelKeyProvider {
    /**
     * Turns the whole Set of WearTripSource into a single WearTripSource via
     * createWearManagerComposite.
     */
    public static WearTripSource create(Set<WearTripSource> wearTripSources) {
        return ViewModelKeyEncoder.encode(SingletonProviders.INSTANCE.createWearManagerComposite(wearTripSources));
    }
}
