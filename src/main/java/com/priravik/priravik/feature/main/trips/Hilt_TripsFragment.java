/*
 * Connects TripsFragment to Hilt injection. On attach, ensureContextWrapper wraps the host context
 * with FragmentComponentManager, and injectOnce reaches the fragment's component through a cast to
 * GeneratedComponentManager to inject TripsFragment. Both onAttach overloads trigger this, and a
 * flag limits it to one run. getContext and onGetLayoutInflater return the wrapped context in
 * place of the raw one.
 */
package com.priravik.priravik.feature.main.trips;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.feature.core.BaseViewFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;


import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class Hilt_TripsFragment extends BaseViewFragment {
    /**
     * Built on the first attach or getContext call that finds a host context, then reused for the
     * fragment's lifetime.
     */
    private ContextWrapper componentContext;
    private boolean disableGetContextFix;
    private boolean injected12 = false;

    private void ensureContextWrapper() {
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Read once, together with the wrapper; until then it stays false.
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Example: before attach, super.getContext() is null and the flag is still false, so null
        // is returned instead of wrapping a missing context.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        ensureContextWrapper();
        return this.componentContext;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater onGetLayoutInflater = super.onGetLayoutInflater(bundle);
        // Cloning with the wrapped context ties every view inflated for this fragment to the
        // fragment's component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    protected void injectOnce() {
        if (this.injected12) {
            return;
        }
        // Set before the component call, so the second onAttach overload returns early instead of
        // injecting again.
        this.injected12 = true;
        ((TripsComponent) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectTripsFragment((TripsFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // A wrapper left by an earlier attach must belong to this same activity; attaching to a
        // different activity fails the check.
        Preconditions.checkArgument(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
