/*
 * Base for the confirm-code fragment that wires it into Hilt. On attach it builds a context
 * wrapper tied to the fragment's component, then injects the fragment's fields once through
 * ConfirmCodeFragmentInjector. getContext and the layout inflater both hand out that wrapper, so
 * lookups made through them reach the component. The wrapper and two flags are per-instance state
 * shared by the attach, context and inject paths.
 */
package com.priravik.priravik.feature.kaspro;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.feature.core.BaseViewFragment;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class CreateKasproConfirmCodeFragmentBase extends BaseViewFragment {

  private boolean injected = false;

  @Override public Context getContext() {
    // Before attach, or after detach when the context fix is enabled, there is no host context, so
    // null is returned instead of building a wrapper.
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    ensureContextWrapper();
    return componentContext;
  }

  private void ensureContextWrapper() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
      // Records whether the fix is disabled. When it is, getContext keeps returning this wrapper
      // even after the host context is gone.
      contextInjected = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
    }
  }

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    ensureContextWrapper();
    injectOnce();
  }

  @Override public void onAttach(Activity activity) {
    super.onAttach(activity);
    ContextWrapper wrappedContext = componentContext;
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectOnce();
  }

  private boolean contextInjected;

  private ContextWrapper componentContext;

  @Override public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  protected void injectOnce() {
    if (!injected) {
      injected = true;
      ((ConfirmCodeFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectConfirmCodeFragment((CreateKasproConfirmCodeFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
