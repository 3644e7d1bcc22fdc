/*
 * Base fragment that attaches itself to Hilt. On attach it wraps the host context once, then
 * injects itself a single time through CoreFragmentInjector, using the component from a lazily
 * built FragmentComponentManager. getContext and onGetLayoutInflater hand out Hilt wrappers
 * instead of the raw host context. The default view model factory is wrapped by Hilt's fragment
 * factory. Subclasses may replace createComponentManager or injectOnce.
 */
package com.priravik.priravik.feature.core;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.LayoutRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class BaseFragment extends Fragment implements GeneratedComponentManager {

    protected BaseFragment() {
    }

    /**
     * Passes the layout id to Fragment, which inflates it as the view without an onCreateView
     * override.
     */
    protected BaseFragment(@LayoutRes int contentLayoutId) {
        super(contentLayoutId);
    }

    private volatile FragmentComponentManager componentManager;

    private final Object componentLock = new Object();

    private ContextWrapper contextWrapper;

    private boolean hiltAvailable;

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            // Read once, together with building the wrapper. When true, getContext keeps returning
            // the wrapper after the host context is gone.
            hiltAvailable = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        // For example, before the first attach super.getContext() is null and hiltAvailable is
        // still false, so null is returned rather than wrapping a null context.
        if (super.getContext() == null && !hiltAvailable) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    @SuppressWarnings("deprecation")
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // A second attach to a different activity trips this check, because contextWrapper would
        // still wrap the first activity.
        Preconditions.checkState(
                contextWrapper == null
                        || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Views inflated through this inflater receive the Hilt wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    final public Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The volatile field plus this repeated check under componentLock give one manager
                // per fragment.
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    private boolean injected = false;

    protected void injectOnce() {
        if (!injected) {
            // The flag is set first, so both onAttach overloads can call this and only the first
            // call injects.
            injected = true;
            ((CoreFragmentInjector) this.generatedComponent()).injectFragment(UnsafeCasts.unsafeCast(this));
        }
    }
}
