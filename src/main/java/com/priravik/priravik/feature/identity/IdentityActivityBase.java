package com.priravik.priravik.feature.identity;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import b.b_2;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Hilt-style base that builds the activity component lazily and injects the identity activity
 * once.
 */
public abstract class IdentityActivityBase extends BaseActivity2 implements fe.c_2 {

    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    IdentityActivityBase() {
        registerContextListener();
    }

    // Injects the activity as soon as a context is available.
    private void registerContextListener() {
        // Injection is tied to context availability so fields are ready before they are used.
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
        // Double-checked locking ensures only one component manager is created per activity.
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
        // The once-only guard stops repeated callbacks from injecting again.
        if (!injected) {
            injected = true;
            ((IdentityActivityInjector) o())
                    .injectIdentityActivity(((IdentityActivity) fe.e_2.a(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Lets view models come from the component instead of only the default factory.
        return ce.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
