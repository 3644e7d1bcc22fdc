/*
 * Base for the trip-binding activity that performs dependency injection once its context is
 * available. The constructor adds a context listener, which calls injectActivity. injectActivity
 * casts the component obtained through componentManager() to the binding injector and passes the
 * activity. The manager is created lazily under a lock and then reused, while the injected flag
 * prevents a second injection. The view model factory override routes view model creation through
 * Hilt, with the superclass factory as the fallback.
 */
package com.priravik.priravik.feature.feedback.bindtrip;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class BindTripActivityBase extends BaseActivity2 implements GeneratedComponentManager {

    /**
     * Volatile so the first unlocked null check reads a completely published manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    BindTripActivityBase() {
        // Adding the listener at construction guarantees it is registered before any context is
        // dispatched.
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
            // Only the first thread to pass both null checks creates the manager; later callers
            // return the stored one.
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
            // Marked before injecting, so repeated context callbacks leave already injected fields
            // untouched.
            injected = true;
            ((BindTripActivityInjector) generatedComponent())
                    .injectBindTripActivity(((BindTripActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
