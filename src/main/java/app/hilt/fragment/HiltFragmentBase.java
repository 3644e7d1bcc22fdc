/*
 * Gives the payment methods sheet its injection setup: on attach it wraps the host context, then
 * asks a lazily built FragmentComponentManager for its component and injects this instance as a
 * PaymentMethodsPanel through HiltInjector. getContext and the layout inflater both hand out
 * wrapped contexts, and the ViewModel factory is wrapped too, so views and ViewModels resolve
 * through the same component. Attach must come first, because the wrapper is built from
 * super.getContext(), and injection runs at most once per instance.
 */
package app.hilt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import app.dialog.CoroutineSheetFragment;

import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

/**
 * Hilt base of the payment methods panel: wraps the fragment context for Hilt
 * and injects the panel's fields once it is attached.
 */
@SuppressWarnings({"unused", "NullableProblems"})
public abstract class HiltFragmentBase extends CoroutineSheetFragment implements GeneratedComponentManager<Object> {

    // Built once from the host context and kept afterwards; a later attach reuses it, which is why
    // onAttach(Activity) checks that the activity matches.
    private ContextWrapper contextWrapper;
    // When true, getContext keeps returning the cached wrapper even after the fragment's own
    // context becomes null.
    private boolean hasParentContext;

    // Holder component variables ///////////////////////////
    /**
     * Guards the lazy creation of the component manager
     */
    private final Object componentLock = new Object();
    // Volatile so the unlocked first check in getComponentManager sees a fully built manager
    // published by another thread.
    private volatile FragmentComponentManager componentManager;
    // Set before inject runs, so an inject call that throws is not retried on the next attach.
    private boolean injected = false;
    /////////////////////////////////////////////////////////

    private void ensureContextWrapper() {
        if (contextWrapper == null) {
            contextWrapper = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            hasParentContext = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    /**
     * Returns the component manager, creating it on first use
     */
    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    /**
     * Injects this fragment through the generated component, only once
     */
    protected void injectOnce() {
        if (!injected) {
            injected = true;
            ((HiltInjector) generatedComponent()).inject(UnsafeCasts.<PaymentMethodsPanel>unsafeCast(this));
        }
    }

    @Override
    public Context getContext() {
        // With no host context and the flag off, this returns null rather than building a wrapper
        // around a null base.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }

        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(Context context) {
        // super.onAttach comes first so super.getContext() is non-null when the wrapper is built.
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Each inflation gets a wrapper around the inflater's own context, so views inflated here
        // can reach this fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        Preconditions.checkState(
                this.contextWrapper == null
                        || FragmentComponentManager.findActivity(this.contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        // Both onAttach overloads can run for one attach; the injected flag keeps injection to a
        // single call.
        injectOnce();
    }
}
