/*
 * Hilt base for the personal-info fragment. Both onAttach overloads create a component-bound
 * context wrapper and then inject fields once through PersonalInfoFragmentInjector. The same
 * wrapper is returned by getContext and is used to clone the layout inflater, so views and context
 * lookups see the fragment's component.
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

public abstract class CreateKasproPersonalInfoFragmentBase extends BaseViewFragment {

  private boolean injected = false;

  @Override public Context getContext() {
    if (super.getContext() == null && !contextInjected) {
      return null;
    }
    ensureContextWrapper();
    return componentContext;
  }

  private void ensureContextWrapper() {
    if (componentContext == null) {
      componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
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
    // Fails if the fragment is reattached to a different activity than the one behind its existing
    // wrapper, because the wrapper and injected fields stay bound to the first activity.
    Preconditions.checkState(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity,
        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
    ensureContextWrapper();
    injectOnce();
  }

  private boolean contextInjected;

  private ContextWrapper componentContext;

  @Override public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
    LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
    // Cloning the inflater with a wrapper gives inflated views a context that can reach this
    // fragment's component.
    return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
  }

  @Override
  protected void injectOnce() {
    // The flag stops a second injection when both attach overloads run for one attach.
    if (!injected) {
      injected = true;
      ((PersonalInfoFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectPersonalInfoFragment((CreateKasproPersonalInfoFragment) UnsafeCasts.unsafeCast(this));
    }
  }
}
