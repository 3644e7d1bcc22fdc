/*
 * Base activity that lazily creates one ActivityComponentManager per instance and injects
 * PreferencesActivity's fields from its component. The constructor registers a context-available
 * listener, so injectActivity runs as soon as the activity's context is ready. generatedComponent
 * delegates to getComponentManager, and DefaultViewModelFactories wraps the default ViewModel
 * factory.
 */
package com.priravik.priravik.feature.preferences;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class PreferencesBaseActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {
    /**
     * Volatile so the unlocked null check in getComponentManager sees a fully published manager.
     */
    private volatile dagger.hilt.android.internal.managers.ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    PreferencesBaseActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                injectActivity();
            }
        });
    }

    public final dagger.hilt.android.internal.managers.ActivityComponentManager getComponentManager() {
        // Double-checked locking: only the first thread into the lock builds the manager; later
        // callers read it without locking.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected dagger.hilt.android.internal.managers.ActivityComponentManager createComponentManager() {
        return new dagger.hilt.android.internal.managers.ActivityComponentManager(this);
    }

    protected void injectActivity() {
        // The flag is set before injecting, so repeated callbacks, or a retry after a thrown
        // error, inject nothing.
        if (!injected) {
            injected = true;
            // Assumes the component implements PreferencesActivityInjector and this is a
            // PreferencesActivity; otherwise the cast throws ClassCastException.
            final PreferencesActivityInjector injector =
                (PreferencesActivityInjector) generatedComponent();
            injector.injectPreferencesActivity(
                (PreferencesActivity) UnsafeCasts.unsafeCast(this)
            );
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
