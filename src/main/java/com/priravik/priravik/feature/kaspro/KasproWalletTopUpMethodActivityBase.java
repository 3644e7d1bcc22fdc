/*
 * Hilt base for the wallet top-up method activity. Fields are injected once through
 * TopUpMethodActivityInjector when the activity's context becomes available, using a component
 * from a lazily built ActivityComponentManager. The default view model factory is replaced by
 * Hilt's activity factory, which keeps the inherited factory as a fallback.
 */
package com.priravik.priravik.feature.kaspro;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.priravik.priravik.feature.core.BaseActivity2;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import androidx.lifecycle.ViewModelProvider;

public abstract class KasproWalletTopUpMethodActivityBase extends BaseActivity2 implements GeneratedComponentManager<Object> {
  KasproWalletTopUpMethodActivityBase() {
    super();
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        // Runs when the context becomes available during creation. The injected flag makes any
        // later callback a no-op.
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
    // Every call goes through getComponentManager, so the first call creates the manager.
    return getComponentManager().generatedComponent();
  }

  public final ActivityComponentManager getComponentManager() {
    // This is the lock-free path once the manager is set. The volatile field ensures other threads
    // see a fully built manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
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
      injected = true;
      ((TopUpMethodActivityInjector) generatedComponent()).injectActivity((KasproWalletTopUpMethodActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
