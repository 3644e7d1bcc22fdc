/*
 * Hilt base for the top-up method dialog fragment. It owns a lazily created
 * FragmentComponentManager and exposes its component. On attach it builds a component-bound
 * context wrapper and then injects fields once through KasproFragmentInjector. getContext and the
 * cloned layout inflater both return that wrapper. The default view model factory is wrapped so
 * that Hilt can build view models, with the super factory as fallback.
 */
package com.priravik.priravik.feature.kaspro;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.dialog.SlidePanelFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import androidx.lifecycle.ViewModelProvider;

public abstract class KasproFragmentBase extends SlidePanelFragment implements GeneratedComponentManager<Object> {
  @Override
  public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
    return DefaultViewModelFactories.getFragmentFactory(
        this, super.getDefaultViewModelProviderFactory());
  }

  private boolean injected = false;

  @Override
  public final Object generatedComponent() {
    return getComponentManager().generatedComponent();
  }

  @Override public Context getContext() {
    // While detached, no wrapper is built. The only exception is when the context fix is disabled
    // and a wrapper already exists; then that old wrapper is returned.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    initComponentContext();
    return componentContext;
  }

  private void initComponentContext() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    initComponentContext();
    inject();
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    // Compares the incoming activity with the one behind any existing wrapper, so a fragment
    // reattached to another activity fails instead of reusing stale bindings.
    ContextWrapper wrappedContext = componentContext;
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    initComponentContext();
    inject();
  }

  private boolean contextInjected;

  private ContextWrapper componentContext;

  @Override public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  public final FragmentComponentManager getComponentManager() {
    // The volatile read outside the lock skips locking once the manager exists. The second check
    // inside the lock stops two threads from each creating a manager.
    if (componentManager == null) {
      synchronized (componentLock) {
        if (componentManager == null) {
          componentManager = createComponentManager();
        }
      }
    }
    return componentManager;
  }

  private volatile FragmentComponentManager componentManager;

  private final Object componentLock = new Object();

  /**
   * Creates a new component manager bound to this fragment. Subclasses can override to
   * return their own custom {@link FragmentComponentManager}.
   */
  protected FragmentComponentManager createComponentManager() {
    return new FragmentComponentManager(this);
  }

  protected void inject() {
    if (!injected) {
      // Set first, so the second attach overload skips injection.
      injected = true;
      ((KasproFragmentInjector) generatedComponent()).injectFragment((KasproTopUpMethodDialogFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
