/*
 * Base for PlaySoundService that injects its fields from the Hilt service component when the
 * service is created. The component comes from a ServiceComponentManager that is built lazily
 * under a lock. onCreate calls injectService, which runs the injector once before the inherited
 * onCreate proceeds.
 */
package com.priravik.priravik.feature.services;

import android.app.Service;

import dagger.hilt.android.internal.managers.ServiceComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class PlaySoundServiceBase extends Service implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that the unlocked null check sees a fully constructed manager.
     */
    private volatile ServiceComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    /** Returns the Hilt component manager of this service, creating it once. */
    public final ServiceComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Rechecked under the lock, so only one manager is ever stored.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** Creates the Hilt component manager for this service. */
    protected ServiceComponentManager createComponentManager() {
        return new ServiceComponentManager(this);
    }

    protected void injectService() {
        if (!injected) {
            injected = true;
            ((PlaySoundServiceInjector) generatedComponent())
                    .injectService((PlaySoundService) UnsafeCasts.unsafeCast(this));
        }
    }

    /** Returns the Hilt component of this service. */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    PlaySoundServiceBase() {
    }

    @Override
    public void onCreate() {
        // Injection comes first, so a subclass that calls super.onCreate has its fields set before
        // its own setup continues.
        injectService();
        super.onCreate();
    }
}
