/*
 * Lazily builds a Hilt activity component and injects the concrete ExtraOptionsActivity as soon as
 * the activity's context becomes available. The constructor registers a context listener that
 * calls inject(). inject() reaches the component through getComponentManager(), which creates the
 * manager once, and casts the component to ExtraOptionsInjector. The default ViewModel factory is
 * wrapped by Hilt's activity factory.
 */
package com.priravik.priravik.feature.options.extra;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.priravik.priravik.feature.core.BaseActivity2;


import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class ExtraOptionsBaseActivity extends BaseActivity2 implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that a thread reading a non-null value on the unlocked fast path also sees a
     * fully built manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    /**
     * Set before injection runs, so a later context callback returns at once instead of injecting
     * the fields twice.
     */
    private boolean injected = false;

    ExtraOptionsBaseActivity() {
        setupContextListener();
    }

    private void setupContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                inject();
            }
        });
    }

    /** @return The ComponentManager for this context. */
    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // Checked again under the lock because another thread may have created the manager
                // between the first check and entering the block.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /** @return A new ComponentManager instance. */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    /** Inject the Hilt component into this activity. */
    protected void inject() {
        if (injected) {
            return;
        }
        injected = true;
        ExtraOptionsInjector injector = ((ExtraOptionsInjector) generatedComponent());
        // The explicit cast requires the runtime instance to be an ExtraOptionsActivity; any other
        // subclass throws ClassCastException here.
        injector.inject((ExtraOptionsActivity) UnsafeCasts.unsafeCast(this));
    }

    /** {@inheritDoc} This implementation returns a Hilt-enabled Activity factory. */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
