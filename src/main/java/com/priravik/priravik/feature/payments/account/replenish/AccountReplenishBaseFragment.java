package com.priravik.priravik.feature.payments.account.replenish;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import app.dialog.BaseFragment;

import fe.c_2;
import fe.d_2;
import fe.e_2;

import replenish.ReplenishAccountFragment;
import replenish.ReplenishAccountFragmentInjector;

/**
 * Base for the account replenish screen: wraps the host context and injects the concrete fragment
 * once it is attached.
 */
public abstract class AccountReplenishBaseFragment extends BaseFragment {
    private ContextWrapper componentContext;
    private boolean parentContextAvailable;
    private boolean injected = false;

    /**
     * Builds the wrapper only once, so every later caller sees the same context.
     */
    private void ensureContextWrapper() {
        if (componentContext == null) {
            componentContext = dagger.hilt.android.internal.managers.g_2.b(super.getContext(), this);
            parentContextAvailable = zd.a_2.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null before attach unless the parent context was already seen as available.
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
        // Must run after ensureContextWrapper, because injection reads components through this
        // fragment.
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        final LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The inflater is cloned onto the wrapped context so inflated views see the same
        // components as the fragment.
        return inflater.cloneInContext(dagger.hilt.android.internal.managers.g_2.c(inflater, this));
    }

    @Override
    protected void injectOnce() {
        // The flag is set before injecting, so a second onAttach overload never injects twice.
        if (!injected) {
            injected = true;
            final ReplenishAccountFragmentInjector fragmentInjector =
                (ReplenishAccountFragmentInjector) ((c_2) e_2.a(this)).o();
            fragmentInjector.injectReplenishAccountFragment(
                (ReplenishAccountFragment) e_2.a(this)
            );
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Hilt Fragments are not meant to be retained
        d_2.d(componentContext == null || dagger.hilt.android.internal.managers.g_2.d(componentContext) == activity,
            "onAttach called multiple times with different Context! Hilt Fragments "
                + "should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
