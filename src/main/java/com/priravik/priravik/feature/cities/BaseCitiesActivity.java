/*
 * Base for the cities activity that connects it to Hilt. The constructor registers a listener that
 * injects the activity once through CitiesActivityInjector when its context becomes available. The
 * generated component comes from an ActivityComponentManager that is built on first request. View
 * model creation is wrapped by Hilt's activity factory.
 */
package com.priravik.priravik.feature.cities;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseCitiesActivity extends BaseActivity2 implements GeneratedComponentManager {

    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Package-private, so only this package can extend it. The listener must exist before the
     * context is available, or injection would never run.
     */
    BaseCitiesActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                injectOnce();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Double-checked locking: this repeated check under componentLock, together with
                // the volatile field, yields a single manager even when two threads race past the
                // outer check.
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

    protected void injectOnce() {
        // Marking injected first means repeated context callbacks do nothing. A failed injection
        // is not retried either.
        if (!injected) {
            injected = true;
            ((CitiesActivityInjector) this.generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    final public Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    @SuppressWarnings("deprecation")
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
