/*
 * Base for the chat activity that plugs it into Hilt. A context-available listener, registered in
 * the constructor, triggers a one-time injection through ChatActivityInjector. The component comes
 * from a lazily built ActivityComponentManager. Default view model creation goes through Hilt's
 * activity factory wrapper.
 */
package com.priravik.priravik.feature.chat;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.lifecycle.ViewModelProvider;

import androidx.activity.contextaware.OnContextAvailableListener;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.managers.ActivityComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseChatActivity extends BaseActivity2 implements GeneratedComponentManager {

    private volatile ActivityComponentManager componentManager;

    private final Object componentLock = new Object();

    private boolean injected = false;

    /**
     * Package-private, so only classes in this package can subclass it. Registering here puts the
     * listener in place before the activity's context becomes available.
     */
    BaseChatActivity() {
        registerContextListener();
    }

    private void registerContextListener() {
        addOnContextAvailableListener(new OnContextAvailableListener() {
            @Override
            public void onContextAvailable(@NonNull Context context) {
                injectOnce();
            }
        });
    }

    public final ActivityComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The second null check under the lock stops two threads that both saw null from
                // each building a manager. The volatile field publishes the finished instance.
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

    protected void injectOnce() {
        // The flag is set before the inject call, so a later context event will not inject again,
        // even if this one threw.
        if (!injected) {
            injected = true;
            ((ChatActivityInjector) this.generatedComponent()).injectActivity(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    final public Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    @SuppressWarnings("deprecation")
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getActivityFactory(this, super.getDefaultViewModelProviderFactory());
    }
}
