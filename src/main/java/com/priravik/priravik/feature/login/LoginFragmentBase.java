/*
 * Gives a fragment a component-aware context and injects its members once when it attaches. All
 * four overrides share one ContextWrapper, created lazily from the parent context available at
 * first use. injectOnce reaches the component through the object itself and hands the fragment to
 * LoginFragmentInjector, whose inject takes a LoginFragment.
 */
package com.priravik.priravik.feature.login;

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

public abstract class LoginFragmentBase extends BaseViewFragment {

    /**
     * Created on first need and not cleared here, so it outlives a detach.
     */
    private ContextWrapper contextWrapper;
    /**
     * Recorded when the wrapper is built; if true, getContext keeps handing out the wrapper once
     * the parent context is gone.
     */
    private boolean parentContextKnown;
    /**
     * Ensures injection happens once, even though both onAttach variants call injectOnce.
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
        // With no wrapper yet the flag is still false, so a detached fragment returns null rather
        // than building around a null context. Example: the wrapper was built with the flag true
        // and the fragment later detaches; super returns null, the condition is false and the
        // existing wrapper is returned.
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
        // A fresh wrapper is built from the inflater so inflated views see the component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void injectOnce() {
        if (!injected) {
            // Marked before the call, so an injection that throws is not attempted again.
            injected = true;
            ((LoginFragmentInjector) ((GeneratedComponentManager<?>) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .inject(UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Make sure the parent Activity does not change.
        ContextWrapper wrapper = contextWrapper;
        // Throws when the existing wrapper belongs to an activity other than the one being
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
