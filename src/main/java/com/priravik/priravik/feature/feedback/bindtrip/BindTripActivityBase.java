package com.priravik.priravik.feature.feedback.bindtrip;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import b.b_2;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Hilt-style base that builds the activity component lazily and injects the bind-trip activity
 * once.
 */
public abstract class BindTripActivityBase extends BaseActivity2 implements fe.c_2 {

    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    BindTripActivityBase() {
        registerContextListener();
    }

    // Injects the activity as soon as a context is available.
    private void registerContextListener() {
        // Injecting on context availability sets the fields before subclass code that depends on
        // them.
        addOnContextAvailableListener(new b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    @Override
    public final Object o() {
        return componentManager().generatedComponent();
    }

    public final ActivityComponentManager componentManager() {
        // Double-checked locking: the volatile read avoids locking once the manager exists.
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
        // The flag is set before the call, so the activity is injected at most once.
        if (!injected) {
            injected = true;
            ((BindTripActivityInjector) o())
                    .injectBindTripActivity(((BindTripActivity) fe.e_2.a(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Routes view model creation through the component-aware factory.
        return ce.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
