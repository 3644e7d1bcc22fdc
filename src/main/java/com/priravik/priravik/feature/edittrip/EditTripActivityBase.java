/*
 * Base for the trip-editing activity that ties dependency injection to the activity's lifecycle.
 * The constructor registers a listener, and that listener calls injectActivity once a context
 * exists. injectActivity asks the lazily built component for its injector and passes it the
 * concrete EditTripActivity. The component manager is shared state created at most once under a
 * lock, and the injected flag limits injection to a single pass.
 */
package com.priravik.priravik.feature.edittrip;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class EditTripActivityBase extends BaseActivity2 implements GeneratedComponentManager {

    /**
     * Volatile, so the unlocked null check in componentManager() sees a fully built manager that
     * another thread may have written.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    EditTripActivityBase() {
        // Registered in the constructor so the listener exists before the activity's context
        // becomes available and injection can run.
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
        // Double-checked locking: a second thread that waited on the lock finds the field already
        // set, so only one manager is ever created.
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
            // The flag is set before the call, so a repeated context callback returns early
            // instead of injecting the fields again.
            injected = true;
            ((EditTripActivityInjector) generatedComponent())
                    .injectEditTripActivity(((EditTripActivity) UnsafeCasts.unsafeCast(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
