/*
 * Creates one ActivityComponentManager per activity on demand and injects the activity through
 * LoginActivityInjector once its context becomes available. The constructor registers the context
 * listener, inject reaches the component through generatedComponent, and
 * getDefaultViewModelProviderFactory wraps the inherited factory with the activity's default
 * factories.
 */
package com.priravik.priravik.feature.login;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class LoginHiltActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

    /**
     * volatile so that the unlocked first read in getComponentManager sees a fully published
     * manager.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Final lock object, so every thread synchronizes on the same instance when creating the
     * manager.
     */
    private final Object componentLock = new Object();

    /**
     * Stops a second injection if the context listener fires again.
     */
    private boolean injected = false;

    LoginHiltActivity() {
        // Registered in the constructor so the listener is in place before the context is first
        // made available.
        registerContextListener();
    }

    // Injects the activity as soon as its context becomes available.
    private void registerContextListener() {
        addOnContextAvailableListener(
                new OnContextAvailableListener() {
                    @Override
                    public void onContextAvailable(Context context) {
                        inject();
                    }
                });
    }

    /**
     * Double-checked locking: two threads that both see null race for the lock, the first creates
     * the manager, and the second finds it set on the inner check and returns the same one.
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

    /**
     * Runs at most once per activity, inside the lock; subclasses may override it to supply
     * another manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // The flag is set before injecting, so a failed injection is not repeated.
        if (!injected) {
            injected = true;
            ((LoginActivityInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // The inherited factory is passed along as the delegate to the activity-level default
        // factory.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
