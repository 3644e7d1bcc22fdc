package com.priravik.priravik.feature.joint_trip;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dialog.BaseFragment;

/**
 * Fragment base that wraps the context and injects the search joint-trip fragment once.
 */
public abstract class SearchJointTripFragmentBase extends BaseFragment {

    private ContextWrapper componentContext;
    private boolean contextAvailable;
    private boolean injected;

    private void ensureContextWrapper() {
        // Built once; later attaches reuse this first wrapper.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            contextAvailable = zd.a_2.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Null only while detached before any wrapper exists; otherwise the cached wrapper is
        // returned.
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
        // The inflater is cloned onto a wrapped context so inflated views resolve dependencies
        // through it.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void injectOnce() {
        // The once-only flag, because both onAttach overloads call here.
        if (!injected) {
            injected = true;
            ((SearchJointTripFragmentInjector) ((fe.c_2) fe.e_2.a(this)).o())
                    .injectSearchJointTripFragment((SearchJointTripFragment) fe.e_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // Checks that a re-attach uses the same activity as the cached wrapper.
        fe.d_2.d(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
