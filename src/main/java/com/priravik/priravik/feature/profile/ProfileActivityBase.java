/*
 * Base for ProfileActivity that hooks it into Hilt. The constructor registers a context-available
 * listener, and that listener runs field injection once through the activity component. The
 * component comes from an ActivityComponentManager that is created lazily and shared by
 * getComponentManager and generatedComponent. The default view-model factory is wrapped so that
 * Hilt can supply view models.
 */
package com.priravik.priravik.feature.profile;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

public abstract class ProfileActivityBase extends BaseActivity2 implements GeneratedComponentManager<Object> {

    /**
     * Volatile so that a manager published by one thread is seen fully built by another thread in
     * the unlocked first check.
     */
    private volatile ActivityComponentManager activityComponent;
    private final Object componentLock = new Object();
    private boolean injected = false;

    private void registerInjectionListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                // Fires after construction, once a context exists, so the component can be reached
                // when injection runs.
                ProfileActivityBase.this.injectActivity();
            }
        });
    }

    /** Returns the Hilt component manager of this activity, creating it once. */
    public final ActivityComponentManager getComponentManager() {
        if (activityComponent == null) {
            synchronized (componentLock) {
                // This second check, made under the lock, stops two threads that both saw null
                // from each creating a manager.
                if (activityComponent == null) {
                    activityComponent = createComponentManager();
                }
            }
        }
        return activityComponent;
    }

    /** Creates the Hilt component manager for this activity. */
    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        if (!injected) {
            // The flag is set before the injector call, so a repeat or reentrant call does
            // nothing.
            injected = true;
            ((ProfileActivityInjector) generatedComponent())
                    .injectActivity((ProfileActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    /** Wraps the default factory so that Hilt view models can be created. */
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    /** Returns the Hilt component of this activity. */
    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    /**
     * The listener must be registered here so that it is in place before the context-available
     * callback fires.
     */
    ProfileActivityBase() {
        registerInjectionListener();
    }
}
