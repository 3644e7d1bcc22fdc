/*
 * Connects NotificationsActivity to Hilt. The constructor registers a listener, so injection runs
 * when the activity's context becomes available. injectActivity then casts the component to
 * NotificationsActivityInjector and injects the activity once. The component comes from an
 * ActivityComponentManager created lazily under a lock, and the default ViewModel factory is
 * wrapped so Hilt can supply ViewModels.
 */
package com.priravik.priravik.feature.notifications;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class Hilt_NotificationsActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked read in componentManager sees a fully built manager written by
     * another thread.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager generatedComponentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    Hilt_NotificationsActivity() {
        registerContextListener();
    }

    /**
     * Registered in the constructor so it is in place before the context-available callback fires
     * during creation.
     */
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                Hilt_NotificationsActivity.this.injectActivity();
            }
        });
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager componentManager() {
        // The outer read avoids locking once the manager is set; the inner read stops two threads
        // from each creating one.
        if (this.generatedComponentManager == null) {
            synchronized (this.componentLock) {
                if (this.generatedComponentManager == null) {
                    this.generatedComponentManager = createComponentManager();
                }
            }
        }
        return this.generatedComponentManager;
    }

    /**
     * Called only from componentManager, at most once per activity; a subclass may override it to
     * supply another manager.
     */
    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (this.injected) {
            return;
        }
        // Set before injection, so a repeated callback returns at the guard instead of injecting
        // twice.
        this.injected = true;
        ((NotificationsActivityInjector) generatedComponent()).injectNotificationsActivity((NotificationsActivity) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // ViewModels that Hilt does not provide fall back to the superclass factory passed in
        // here.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
