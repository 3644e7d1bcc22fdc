/*
 * Base fragment that gives a ReplenishAccountFragment its injection context and its members. Each
 * onAttach overload builds the wrapped component context through ensureContextWrapper before
 * injectOnce runs the component's injector. getContext and onGetLayoutInflater return
 * FragmentComponentManager wrappers, so callers and inflated views resolve the fragment's
 * component. Nothing here resets the cached wrapper or the injected flag.
 */
package com.priravik.priravik.feature.payments.account.replenish;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.feature.core.BaseViewFragment;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import replenish.ReplenishAccountFragment;
import replenish.ReplenishAccountFragmentInjector;

public abstract class AccountReplenishBaseFragment extends BaseViewFragment {
    private ContextWrapper componentContext;
    /**
     * Taken from the FragmentGetContextFix flag when the wrapper is first built; when true,
     * getContext returns the wrapper even after detachment.
     */
    private boolean parentContextAvailable;
    private boolean injected = false;

    private void ensureContextWrapper() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            parentContextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // When detached and the flag is off, this returns null instead of the cached wrapper.
        if (super.getContext() == null && !parentContextAvailable) {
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
        final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void injectOnce() {
        // Set before injecting, so repeated attach callbacks, or an injection that threw, never
        // inject again.
        if (!injected) {
            injected = true;
            // Requires the subclass's component to implement ReplenishAccountFragmentInjector and
            // this to be a ReplenishAccountFragment; otherwise a ClassCastException is thrown.
            final ReplenishAccountFragmentInjector fragmentInjector =
                (ReplenishAccountFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent();
            fragmentInjector.injectReplenishAccountFragment(
                (ReplenishAccountFragment) UnsafeCasts.unsafeCast(this)
            );
        }
    }

    @Override
    public void onAttach(Activity activity) {
        // A wrapper already built for another activity makes the state check below fail, so an
        // instance cannot move between activities.
        super.onAttach(activity);

        // Hilt Fragments are not meant to be retained
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments "
                + "should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
