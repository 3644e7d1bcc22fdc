package com.priravik.priravik.feature.photo;

import android.content.Context;

import androidx.lifecycle.ViewModelProvider;

import b.b_2;

import com.priravik.priravik.feature.core.BaseActivity;

import fe.c_2;
import fe.e_2;

/**
 * Base for the photo viewer: owns the component manager and injects the concrete activity when its
 * context becomes available.
 */
public abstract class ViewPhotoBaseActivity extends BaseActivity implements c_2 {
    private volatile dagger.hilt.android.internal.managers.a_2 componentManager;
    private final Object componentLock = new Object();
    private boolean injected = false;

    ViewPhotoBaseActivity() {
        // Registered in the constructor so injection runs before any context-dependent setup of
        // the subclass.
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new b_2() {
            @Override
            public void a(Context context) {
                injectActivity();
            }
        });
    }

    public final dagger.hilt.android.internal.managers.a_2 getComponentManager() {
        // Double-checked locking; the field is volatile so other threads see a fully built
        // manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    /**
     * Subclasses may override this to supply a different manager.
     */
    protected dagger.hilt.android.internal.managers.a_2 createComponentManager() {
        return new dagger.hilt.android.internal.managers.a_2(this);
    }

    protected void injectActivity() {
        // Guards against a second context callback injecting fields again.
        if (!injected) {
            injected = true;
            final ViewPhotoActivityInjector injector =
                (ViewPhotoActivityInjector) o();
            injector.injectViewPhotoActivity(
                (ViewPhotoActivity) e_2.a(this)
            );
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so view models can receive injected dependencies.
        return ce.a_2.a(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object o() {
        return getComponentManager().o();
    }
}
