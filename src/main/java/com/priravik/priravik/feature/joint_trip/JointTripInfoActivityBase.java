/*
 * Base for the joint trip info map activity that performs dependency injection once its context is
 * available. A listener registered in the constructor calls injectActivity. That method casts the
 * component from the lazily created manager to the info injector and passes the concrete activity.
 * The manager is built at most once under a lock, and the injected flag allows a single injection.
 * The default view model factory is wrapped so Hilt view models resolve through the activity's
 * component.
 */
package com.priravik.priravik.feature.joint_trip;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.priravik.priravik.feature.core.BaseMapActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class JointTripInfoActivityBase extends BaseMapActivity implements GeneratedComponentManager<Object> {

    /**
     * Volatile so the lock-free first check cannot observe a partly constructed manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    JointTripInfoActivityBase() {
        // Added during construction so the listener is already registered when the context becomes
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
            // Only a thread that still sees null takes the lock, and the inner check stops a
            // duplicate manager from being created.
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
            // Flag first, so any later context callback skips injection.
            injected = true;
            ((JointTripInfoActivityInjector) generatedComponent())
                    .injectJointTripInfoActivity(((JointTripInfoActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
