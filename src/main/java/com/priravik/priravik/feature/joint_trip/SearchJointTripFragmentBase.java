/*
 * Base for the joint trip search fragment that injects its fields and exposes a context carrying
 * the fragment's component. Each onAttach overload first builds the wrapped context once and then
 * calls injectOnce. injectOnce casts the component to the search fragment injector. getContext and
 * onGetLayoutInflater return wrapped contexts, so callers and inflated views resolve dependencies
 * through this fragment. The wrapper and the injected flag are kept for the fragment's lifetime.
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

public abstract class SearchJointTripFragmentBase extends BaseViewFragment {

    /**
     * Null until the first attach; afterwards the same wrapper is returned for every call.
     */
    private ContextWrapper componentContext;
    private boolean contextAvailable;
    private boolean injected;

    private void ensureContextWrapper() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // A true result lets getContext keep returning the wrapper after detachment, when the
            // superclass context becomes null.
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // With no host context and the flag false, the method returns null rather than creating a
        // wrapper around null.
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
        // Clones the inflater onto a fragment-aware wrapper so inflated views can reach the
        // fragment through their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void injectOnce() {
        if (!injected) {
            // The flag is set first, so whichever onAttach overload runs second does not inject
            // again; the subclass must be a SearchJointTripFragment or the cast throws.
            injected = true;
            ((SearchJointTripFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectSearchJointTripFragment((SearchJointTripFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // Throws IllegalStateException if the fragment is reattached to an activity other than the
        // one its cached wrapper points to.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
