/*
 * Creates one ActivityComponentManager per activity on demand and injects the activity through
 * MainActivityInjector when its context becomes available. The listener registered in the
 * constructor triggers inject, which reaches the component through generatedComponent, and the
 * view-model factory wraps the inherited one.
 */
package com.priravik.priravik.feature.main;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class MainActivityHiltBase extends BaseActivity2 implements GeneratedComponentManager<Object> {

    /**
     * volatile so that a manager created under the lock is fully visible to the unlocked read.
     */
    private volatile ActivityComponentManager componentManager;
    /**
     * Shared final monitor for creating the manager.
     */
    private final Object componentLock = new Object();

    /**
     * Limits inject to a single run per instance.
     */
    private boolean injected = false;

    MainActivityHiltBase() {
        // Registering here, before any lifecycle callback, ensures injection is hooked up before
        // the context first becomes available.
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
     * Double-checked locking: if two threads arrive while the field is null, only the one holding
     * the lock first creates the manager, and the other reuses it after the inner check.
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
     * Called at most once, under the lock; an override may return a different manager.
     */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void inject() {
        // Set before the injector call, so an exception during injection does not trigger a retry.
        if (!injected) {
            injected = true;
            ((MainActivityInjector) generatedComponent()).inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hands the inherited factory to the activity-level default factory as its delegate.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
