/*
 * Hilt base for the wallet-creation activity. The constructor registers a listener so that fields
 * are injected once through WalletActivityInjector as soon as a context is available. The
 * component comes from an ActivityComponentManager created lazily on first use. The default view
 * model factory is wrapped so that Hilt can supply view models.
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

public abstract class CreateKasproWalletActivityBase extends BaseActivity2 implements GeneratedComponentManager<Object> {
  CreateKasproWalletActivityBase() {
    super();
    // Registering in the constructor puts the listener in place before the activity's context
    // becomes available during creation.
    addContextListener();
  }

  private void addContextListener() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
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
    // This is double-checked locking. The volatile field makes a manager built by one thread
    // visible to other threads, and the lock lets getComponentManager create only one manager.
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
      // Set before injecting, so a repeated context callback does nothing.
      injected = true;
      ((WalletActivityInjector) generatedComponent()).injectActivity((CreateKasproWalletActivity) UnsafeCasts.unsafeCast(this));
    }
  }
}
