package com.priravik.priravik.feature.edittrip;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import b.b_2;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

/**
 * Hilt-style base that builds the activity component lazily and injects this activity exactly
 * once.
 */
public abstract class EditTripActivityBase extends BaseActivity2 implements fe.c_2 {

    private volatile ActivityComponentManager componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    EditTripActivityBase() {
        registerContextListener();
    }

    // Injects the activity as soon as a context is available.
    private void registerContextListener() {
        // Injection runs from the context-available callback, so injected fields are set before
        // subclass code that runs once a context exists.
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
        // Double-checked locking: the volatile field lets the unlocked read see a fully built
        // manager, and the lock stops two threads from each creating one.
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
        // The flag is set before injecting, so a repeated context callback never injects the same
        // fields twice.
        if (!injected) {
            injected = true;
            ((EditTripActivityInjector) o())
                    .injectEditTripActivity(((EditTripActivity) fe.e_2.a(this)));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models can come from the component instead of only the
        // default constructor path.
        return ce.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }
}
