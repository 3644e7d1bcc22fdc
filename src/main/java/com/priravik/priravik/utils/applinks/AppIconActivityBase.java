/*
 * Hilt base activity for AppIconActivity. The constructor adds a context-available listener, and
 * that listener runs inject. inject reaches the component through generatedComponent and a
 * component manager built on first access, casts the component to AppIconActivityInjector and
 * injects this activity. Injection fills the fields that AppIconActivityMembersInjector sets.
 * getDefaultViewModelProviderFactory wraps the inherited factory with Hilt's.
 */
package com.priravik.priravik.utils.applinks;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class AppIconActivityBase extends BaseActivity2 implements GeneratedComponentManager<Object> {
    /**
     * Volatile because getComponentManager checks it outside the lock before it creates the
     * manager.
     */
    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    AppIconActivityBase() {
        setupContextListener();
    }

    private void setupContextListener() {
        addOnContextAvailableListener(new androidx.activity.contextaware.OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                inject();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            // Lock and recheck, so the manager is created once even when several threads race on
            // the first access.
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

    protected void inject() {
        // Marks the activity as injected first, so a repeat call returns without touching the
        // component.
        if (!injected) {
            injected = true;
            ((AppIconActivityInjector) generatedComponent()).inject(UnsafeCasts.<AppIconActivity>unsafeCast(this));
        }
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }
}
