/*
 * Base for the emergency phone fragment that injects its fields and gives it a context carrying
 * the fragment's component. Both onAttach overloads build the wrapped context once and then
 * inject. getContext and onGetLayoutInflater hand out wrapped contexts, so callers and inflated
 * views reach dependencies through the fragment. The wrapper and the injected flag are
 * per-instance state kept for the fragment's lifetime.
 */
package com.priravik.priravik.feature.emergency;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import com.priravik.priravik.feature.core.BaseViewFragment;

import emergency.EmergencyPhoneFragment;
import emergency.EmergencyPhoneFragmentInjector;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class EmergencyFragmentBase extends BaseViewFragment {

    /**
     * Built once from the host context and reused afterwards; null until the fragment first
     * attaches.
     */
    private ContextWrapper componentContext;
    private boolean contextAvailable;
    private boolean injected;

    private void ensureContextWrapper() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // When this call returns true, getContext keeps returning the wrapper even after the
            // superclass context turns null on detach.
            contextAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Before attachment the superclass context is null; unless the flag is set, the method
        // returns null rather than wrapping a null context.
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
        // Clones the inflater onto a fragment-aware wrapper so views inflated here can reach the
        // fragment through their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void injectOnce() {
        if (!injected) {
            // The flag is set first, so the second onAttach overload that runs during attachment
            // does nothing.
            injected = true;
            ((EmergencyPhoneFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectEmergencyPhoneFragment((EmergencyPhoneFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // Throws IllegalStateException if the fragment is attached again to a different activity
        // than the one its cached wrapper was built for.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
