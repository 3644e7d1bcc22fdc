/*
 * Gives a fragment a component-aware context and injects its members once when it attaches. A
 * single ContextWrapper, created lazily from the parent context, is shared by getContext, both
 * onAttach overloads and onGetLayoutInflater. injectOnce fetches the component through the object
 * itself and hands the fragment to MenuFragmentInjector.
 */
package com.priravik.priravik.feature.main.menu;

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

public abstract class MenuFragmentBase extends BaseViewFragment {

    /**
     * Created on demand and not reset here, so it remains after detach.
     */
    private ContextWrapper contextWrapper;
    /**
     * Recorded when the wrapper is made; if true, getContext still returns the wrapper once the
     * parent context is null.
     */
    private boolean parentContextKnown;
    /**
     * Keeps injection to once per instance, since both attach overloads call injectOnce.
     */
    private boolean injected = false;

    // Creates the component context wrapper on first use.
    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            parentContextKnown = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Until a wrapper exists this flag is false, so a detached fragment gets null instead of a
        // wrapper around a null context. Example: the wrapper is built with the flag true and the
        // fragment later detaches; super returns null, the check is false and the stored wrapper
        // comes back.
        if (super.getContext() == null && !parentContextKnown) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    /**
     * Called when the Fragment is attached to a Context.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // A new wrapper around the inflater gives inflated views the component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void injectOnce() {
        if (!injected) {
            // Set ahead of the call, so a throwing injection is not attempted again.
            injected = true;
            ((MenuFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Make sure the parent Activity does not change.
        ContextWrapper wrapper = contextWrapper;
        // Throws when the existing wrapper resolves to an activity other than the one now being
        // attached.
        Preconditions.checkState(
                wrapper == null
                        || FragmentComponentManager.findActivity(wrapper) == activity,
                "onAttach called multiple times with different Context! "
                        + "Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }

}
