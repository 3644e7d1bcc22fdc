package com.priravik.priravik.feature.camera;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Base class that builds the activity's component lazily and injects TakePhotoActivity fields
 * once the activity has a context.
 */
public abstract class TakePhotoActivityBase extends BaseActivity2 implements GeneratedComponentManager {
    private volatile ActivityComponentManager componentManager;

    private final Object componentManagerLock;

    private boolean injected;

    TakePhotoActivityBase() {
        this.componentManager = null;
        this.componentManagerLock = new Object();
        this.injected = false;
        // The listener is registered in the constructor so that it is in place before any context
        // becomes available.
        registerContextListener();
    }

    // Fields are injected as soon as the activity gets its context.
    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(Context context) {
                TakePhotoActivityBase.this.injectActivity();
            }
        });
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile field plus the lock make sure only one manager is
        // ever created.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected ActivityComponentManager createComponentManager() {
        return new ActivityComponentManager(this);
    }

    protected void injectActivity() {
        // The flag makes injection run only once, even if a context becomes available again.
        if (!this.injected) {
            this.injected = true;
            ((TakePhotoActivityInjector) generatedComponent()).injectTakePhotoActivity((TakePhotoActivity) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so that view models can receive injected dependencies.
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }
}
