package com.priravik.priravik.feature.services;

import com.google.firebase.messaging.FirebaseMessagingService;
import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

/**
 * Base for PushMessagingService that builds its Hilt component and injects its fields once.
 */
public abstract class PushMessagingServiceBase extends FirebaseMessagingService implements GeneratedComponentManager<Object> {

    private volatile ServiceComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /** Returns the Hilt component manager of this service, creating it once. */
    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    protected void injectService() {
        if (!injected) {
            injected = true;
            ((PushMessagingServiceInjector) generatedComponent())
                    .injectService((PushMessagingService) UnsafeCasts.unsafeCast(this));
        }
    }

    /** Returns the Hilt component of this service. */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    PushMessagingServiceBase() {
    }

    @Override
    public void onCreate() {
        injectService();
        super.onCreate();
    }
}
