/*
 * Base for the identity activity that hooks dependency injection into its creation. A listener
 * registered in the constructor calls injectActivity as soon as a context is ready. That method
 * obtains the component from a lazily built manager and casts it to the identity injector. The
 * manager field is shared and created at most once under a lock, and the injected flag keeps
 * injection to one pass. View models get a Hilt-aware factory that wraps the superclass default.
 */
package com.priravik.priravik.feature.identity;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class IdentityActivityBase extends BaseActivity2 implements GeneratedComponentManager {

    /**
     * Volatile so the lock-free first read of the field cannot observe a half-built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    IdentityActivityBase() {
        // Registered during construction so the listener is in place before the context becomes
        // available.
        registerContextListener();
    }

    // Injects the activity as soon as a context is available.
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        if (componentManager == null) {
            // The lock is taken only while the field is still null, and the inner check stops a
            // second thread from creating another manager.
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

    protected void injectActivity() {
        if (!injected) {
            // The flag is flipped before injection, so later calls return at once.
            injected = true;
            ((IdentityActivityInjector) generatedComponent())
                    .injectIdentityActivity(((IdentityActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
