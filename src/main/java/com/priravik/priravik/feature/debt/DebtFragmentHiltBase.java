/*
 * Base bottom-sheet fragment for DebtInfoFragment that wraps the host context and injects the
 * fragment's fields from a Hilt fragment component. Either onAttach overload builds the context
 * wrapper once and then calls injectFragment, whose flag keeps injection to a single run.
 * getContext and onGetLayoutInflater both hand out contexts tied to this fragment, and
 * componentManager creates its manager lazily under a lock. The cached wrapper is never reset, so
 * any later attach must be to the same activity.
 */
package com.priravik.priravik.feature.debt;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import app.dialog.CoroutineSheetFragment;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class DebtFragmentHiltBase extends CoroutineSheetFragment implements GeneratedComponentManager {
    /**
     * Built on first attach and kept afterwards; null until then.
     */
    private ContextWrapper componentContext;

    /**
     * Read only when the wrapper is built, so it stays false until the first attach.
     */
    private boolean disableGetContextFix;

    private volatile FragmentComponentManager componentManager = null;

    private final Object componentManagerLock = new Object();

    private boolean injected = false;

    private void initializeContextWrapper() {
        // Runs its body once; later attaches reuse both the wrapper and the flag read here.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager componentManager() {
        // Double-checked creation: the volatile field and the locked recheck ensure a single
        // manager even when first calls race.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = createComponentManager();
                }
            }
        }
        return this.componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    protected void injectFragment() {
        if (!this.injected) {
            // Set before injecting, so the second onAttach path does nothing. The component must
            // implement DebtFragmentInjector and this object must be a DebtInfoFragment.
            this.injected = true;
            ((DebtFragmentInjector) generatedComponent()).injectDebtFragment((DebtInfoFragment) UnsafeCasts.unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // For example, after detach super.getContext() is null: with the fix enabled this returns
        // null, and with it disabled the wrapper cached at attach is returned. The flag can only
        // be true once a wrapper exists, so this path never builds a wrapper from a null context.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeContextWrapper();
        return this.componentContext;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Hilt's fragment factory wraps the superclass default factory for view models this
        // fragment requests.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        initializeContextWrapper();
        // If the superclass attach also invokes the Activity overload, that overload has already
        // built the wrapper and injected, and both calls here do nothing.
        injectFragment();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Clones the inflater with a context that also carries this fragment, so views it inflates
        // see this fragment's wrapper, not just the activity.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Because the wrapper is cached from the first attach, this fails when the fragment is
        // attached again to a different activity, which would otherwise keep using the old
        // activity's wrapper.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeContextWrapper();
        injectFragment();
    }
}
