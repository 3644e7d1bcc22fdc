/*
 * Supplies a Hilt component context to a BaseViewFragment subclass and injects the concrete
 * WebViewFragment once, on first attach. Each onAttach overload creates the wrapper and then calls
 * injectOnce, which obtains the component and casts it to WebViewFragmentInjector. getContext and
 * onGetLayoutInflater return wrapped contexts, so views see the component. The Activity overload
 * fails if the fragment is attached again to another activity.
 */
package com.priravik.priravik.feature.other.web;

import dagger.hilt.android.flags.FragmentGetContextFix;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import com.priravik.priravik.feature.core.BaseViewFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

public abstract class WebViewBaseFragment extends BaseViewFragment {

    private ContextWrapper componentContext;
    private boolean disableGetContext;

    /**
     * Marks that injection has happened; it never resets, so fields are injected once per
     * instance.
     */
    private boolean injected17 = false;

    private void ensureContextWrapper() {
        // Lazily creates the wrapper and reads the fix flag once; both keep the values from the
        // first context.
        if(componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // While detached this returns null like a plain fragment, unless the fix flag was found
        // off, in which case the cached wrapper is returned.
        if(super.getContext() == null && !disableGetContext) {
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
        // The clone wraps the inflater's context with the fragment's component, so inflated views
        // can resolve injected dependencies.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void injectOnce() {
        if(!injected17) {
            // Setting the flag before calling inject keeps any later attach from repeating the
            // injection.
            injected17 = true;
            ((WebViewFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent()).inject((WebViewFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // An existing wrapper must refer to this same activity; a different one makes checkState
        // fail with the retained-fragment message.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
