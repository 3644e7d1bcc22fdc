/*
 * Base for RequiredProfileFragment, built on BaseViewFragment, that supplies a Hilt-wrapped
 * context and injects fields once on attach. Each onAttach overload creates the wrapper from the
 * host context and then calls injectOnce. getContext returns that wrapper, and onGetLayoutInflater
 * clones the inflater around a fresh wrapper, so inflated views resolve through Hilt.
 * componentContext holds the single wrapper for the life of the fragment.
 */
package com.priravik.priravik.feature.profile.required;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.feature.core.BaseViewFragment;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class RequiredProfileFragmentBase extends BaseViewFragment {

    private ContextWrapper componentContext;
    private boolean hasHiltContext;
    private boolean injected22 = false;

    private void ensureContextWrapper() {
        if (componentContext == null) {
            Context baseContext = super.getContext();
            componentContext = FragmentComponentManager.createContextWrapper(baseContext, this);
            // This flag is assigned together with the wrapper. Before that it is false, so
            // getContext returns null whenever the base context is null.
            hasHiltContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(baseContext);
        }
    }

    @Override
    public Context getContext() {
        // Not attached yet: no wrapper can be built
        if (super.getContext() == null && !hasHiltContext) {
            return null;
        }
        ensureContextWrapper();
        return componentContext;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Once a wrapper exists, its activity must match the activity passed here. Otherwise
        // checkState throws an IllegalStateException.
        Preconditions.checkState(componentContext == null
                        || FragmentComponentManager.findActivity(componentContext) == activity,
                        "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        // The wrapper is created first, so the injected dependencies can reach the wrapped
        // context.
        injectOnce();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater layoutInflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflate views with the Hilt-wrapped context
        return layoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(layoutInflater, this));
    }

    @Override
    protected void injectOnce() {
        // The flag keeps injection to one pass even if both onAttach overloads run. The cast needs
        // the runtime instance to implement GeneratedComponentManager.
        if (!injected22) {
            injected22 = true;
            ((RequiredProfileFragmentInjector)
                            ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectFragment((RequiredProfileFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
