/*
 * Base for the feedback activity that runs dependency injection as part of its lifecycle. A
 * listener registered in the constructor fires once a context exists and calls injectActivity.
 * That method fetches the component from the lazily created manager and casts it to the feedback
 * injector. Shared state is the manager, guarded by a lock, and a flag that allows only one
 * injection. The default view model factory is wrapped so Hilt view models resolve their
 * dependencies.
 */
package com.priravik.priravik.feature.feedback;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class FeedBackActivityBase extends BaseActivity2 implements GeneratedComponentManager {

    /**
     * Volatile so that a reader outside the lock never sees a partly constructed manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    FeedBackActivityBase() {
        // Registration happens here so the callback is already present when the activity's context
        // first becomes available.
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
        // Checking before and inside the lock avoids locking on every call once the manager
        // exists, while still creating only one manager.
        if (componentManager == null) {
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
            // Setting the flag first turns any later call into a no-op, so fields are assigned a
            // single time.
            injected = true;
            ((FeedBackActivityInjector) generatedComponent())
                    .injectFeedBackActivity(((FeedBackActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
