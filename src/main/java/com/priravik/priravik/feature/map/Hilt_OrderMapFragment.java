/*
 * Connects OrderMapFragment, on top of BaseMapFragment, to Hilt injection. On attach,
 * ensureContextWrapper wraps the host context, and injectOnce casts the component to
 * OrderMapComponent to inject OrderMapFragment. A flag prevents a second injection when both
 * onAttach overloads run. The wrapper and the fix flag are held in this class's own fields and
 * returned from getContext.
 */
package com.priravik.priravik.feature.map;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;


import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class Hilt_OrderMapFragment extends BaseMapFragment {
    /**
     * Set once, on the first call that needs it, and reused for every later getContext call.
     */
    private ContextWrapper componentContext2;
    private boolean disableGetContextFix2;
    private boolean injected14 = false;

    private void ensureContextWrapper() {
        if (this.componentContext2 == null) {
            this.componentContext2 = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Evaluated only when the wrapper is first built; until then it reads false.
            this.disableGetContextFix2 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // With no host context yet and the flag still false, this yields null rather than wrapping
        // a null context.
        if (super.getContext() == null && !this.disableGetContextFix2) {
            return null;
        }
        ensureContextWrapper();
        return this.componentContext2;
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
        // Views inflated through this clone see the wrapped context and therefore this fragment's
        // component.
        return onGetLayoutInflater.cloneInContext(FragmentComponentManager.createContextWrapper(onGetLayoutInflater, this));
    }

    @Override
    protected void injectOnce() {
        if (this.injected14) {
            return;
        }
        // Marked first, so the call from the second onAttach overload stops at the guard.
        this.injected14 = true;
        ((OrderMapComponent) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectOrderMapFragment((OrderMapFragment) UnsafeCasts.unsafeCast(this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext2;
        // Fails if a previous wrapper exists but points to a different activity than the one now
        // attaching.
        Preconditions.checkArgument(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
