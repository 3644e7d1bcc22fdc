/*
 * Base for the joint trip activity that injects its dependencies when a context first becomes
 * available. The constructor registers a listener that calls injectActivity, and that method casts
 * the lazily obtained component to the joint trip injector and passes the concrete activity. One
 * component manager is created under a lock and reused, and a flag ensures fields are injected
 * only once. The default view model factory is replaced by a Hilt wrapper around the superclass
 * factory.
 */
package com.priravik.priravik.feature.joint_trip;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class JointTripActivityBase extends BaseActivity2 implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that threads skipping the lock still see a fully initialised manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    JointTripActivityBase() {
        // Registering in the constructor ensures the callback runs once the activity's context is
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
            // Double-checked locking: after the first creation, callers skip the lock and return
            // the stored manager.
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
            // Set before the call, so a second context callback cannot inject again.
            injected = true;
            ((JointTripActivityInjector) generatedComponent())
                    .injectJointTripActivity(((JointTripActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
