package com.priravik.priravik.feature.cities;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import contextaware.ContextAvailableListener;

import viewmodel.HiltViewModelFactoryWrapper;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import di.ContextActivityUnwrapper;
import di.GeneratedComponent;

/**
 * Hilt base for the cities activity; it has the same lifecycle as the chat base: the listener in
 * the constructor, a lazy manager and a single injection.
 */
public abstract class BaseCitiesActivity extends BaseActivity2 implements GeneratedComponent {

    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    BaseCitiesActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new ContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                injectOnce();
            }
        });
    }

    /**
     * Double-checked locking on a volatile field creates one manager even if threads race.
     */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /**
     * Only the first context callback injects; later callbacks return without doing anything.
     */
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((CitiesActivityInjector) this.generatedComponent()).injectActivity(ContextActivityUnwrapper.unwrap(this));
        }
    }

    @Override
    final public Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    @SuppressWarnings("deprecation")
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The Hilt wrapper is placed around the platform default factory.
        return HiltViewModelFactoryWrapper.wrapActivity(this, super.getDefaultViewModelProviderFactory());
    }
}
