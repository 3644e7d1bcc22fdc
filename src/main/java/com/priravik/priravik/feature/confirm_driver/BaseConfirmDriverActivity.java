/*
 * Base for the driver-confirmation activity that hooks it into Hilt. A listener added in the
 * constructor performs a single injection through ConfirmDriverActivityInjector once the context
 * is available. That call pulls the generated component from a lazily created
 * ActivityComponentManager. The default view model factory is replaced with Hilt's activity
 * wrapper around the inherited one.
 */
package com.priravik.priravik.feature.confirm_driver;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseConfirmDriverActivity extends BaseActivity2 implements GeneratedComponentManager {

    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Package-private constructor, so subclasses must live in this package. It registers the
     * injection listener before any context exists.
     */
    BaseConfirmDriverActivity() {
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
                // Inside the lock the field is tested again, so two threads that both passed the
                // outer null check still produce only one manager. volatile makes the result
                // visible to both.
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
        // The flag flips before injection, so a second context event cannot inject twice, and an
        // exception is not retried.
        if (!injected) {
            injected = true;
            ((ConfirmDriverActivityInjector) this.generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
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
