/*
 * Hilt base for the loader activity. A context-available listener registered in the constructor
 * injects its fields once through LoaderActivityInjector. The component comes from an
 * ActivityComponentManager created on first request. View models come from Hilt's activity
 * factory, with the inherited factory passed in as the fallback.
 */
package com.priravik.priravik.feature.loader;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;
import androidx.lifecycle.ViewModelProvider;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

public abstract class LoaderActivityBase extends BaseActivity2 implements GeneratedComponentManager<Object> {
  LoaderActivityBase() {
    super();
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // The context-available callback may be the first caller to request the component, and
        // that request builds the manager.
        inject();
      }
    });
  }

  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getActivityFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          // getComponentManager calls createComponentManager at most once per activity, inside the
          // lock.
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  private volatile ActivityComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Creates a new component manager bound to this activity. Subclasses can override to
   * return their own custom {@link ActivityComponentManager}.
   */
  protected ActivityComponentManager createComponentManager() {
    return new ActivityComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // The flag is set before injecting, so a failed injection is not retried.
      injected = true;
      ((LoaderActivityInjector) generatedComponent()).injectActivity((LoaderActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
