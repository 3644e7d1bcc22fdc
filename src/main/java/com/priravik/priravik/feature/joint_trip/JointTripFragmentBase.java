/*
 * Base for a joint trip fragment that injects itself and exposes a context carrying the fragment's
 * component. Both onAttach overloads lazily build the wrapped context and then call injectOnce.
 * injectOnce casts the component to the results fragment injector. getContext and
 * onGetLayoutInflater return wrapped contexts so callers and inflated views resolve dependencies
 * through this fragment. The wrapper and the injected flag persist for the fragment's lifetime.
 */
package com.priravik.priravik.feature.joint_trip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import com.priravik.priravik.feature.core.BaseViewFragment;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class JointTripFragmentBase extends BaseViewFragment {

    /**
     * Created from the host context on first attach and kept afterwards; null before that.
     */
    private ContextWrapper componentContext;
    private boolean contextAvailable;
    private boolean injected;

    private void ensureContextWrapper() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // If this call returns true, getContext keeps returning the cached wrapper even after
            // the superclass context goes null.
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Without a host context and with the flag false, the method returns null instead of
        // wrapping nothing.
        if (super.getContext() == null && !contextAvailable) {
            return null;
        }
        ensureContextWrapper();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater uses a fragment-aware wrapper so inflated views can reach the
        // fragment through their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void injectOnce() {
        if (!injected) {
            // The concrete subclass must be a ResultsJointTripFragment that exposes a component,
            // or the casts throw ClassCastException; the flag makes repeat calls no-ops.
            injected = true;
            ((ResultsJointTripFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectResultsJointTripFragment((ResultsJointTripFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // Throws IllegalStateException when a cached wrapper belongs to a different activity than
        // the one now attaching.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
