/*
 * Base bottom-sheet fragment whose members are injected through a FragmentComponentManager that is
 * built lazily. On attach it wraps the host context once, then casts the manager's component to
 * FragmentComponent and injects at most once. getContext and the layout inflater hand out wrapped
 * contexts instead of the raw host context. The view-model factory is routed through
 * DefaultViewModelFactories.
 */
package app.hilt.fragment2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;

import app.dialog.CoroutineSheetFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import dagger.hilt.android.flags.FragmentGetContextFix;

import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;

public abstract class InjectableFragment extends CoroutineSheetFragment implements GeneratedComponentManager<Object> {

    /**
     * Stays null until the first attach or getContext, then is reused for the rest of the
     * fragment's life.
     */
    private ContextWrapper componentContext;
    private boolean disableContextCheck;
    private volatile FragmentComponentManager componentManager;
    private final Object componentLock;
    private boolean injected;

    public InjectableFragment() {
        super();

        componentLock = new Object();
        injected = false;
    }

    private void initContext() {
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Captured together with the wrapper, so later getContext calls use the flag as read
            // at creation.
            disableContextCheck = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    public final FragmentComponentManager getComponentManager() {
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    // The volatile field and the second null check under componentLock make
                    // concurrent first callers build a single manager.
                    componentManager = createComponentManager();
                }
            }
        }

        return componentManager;
    }

    /**
     * Subclasses may return a different manager; getComponentManager calls this at most once.
     */
    protected FragmentComponentManager createComponentManager() {
        return new FragmentComponentManager(this);
    }

    // Runs the member injection only once, even if the fragment is attached again.
    protected void inject() {
        if (!injected) {
            // Both onAttach overloads call this, and the flag is set before injecting, so a second
            // call does nothing.
            injected = true;
            ((FragmentComponent) generatedComponent()).inject(UnsafeCasts.<PriceDetailsBottomSheet>unsafeCast(this));
        }
    }

    // A detached fragment reports no context unless the context check is disabled.
    @Override
    public Context getContext() {
        if(super.getContext() == null && !disableContextCheck) {
            return null;
        }

        // Past the check, the wrapper is returned in place of the raw context and is built on the
        // first call.
        initContext();

        return componentContext;
    }

    @NonNull
    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory, so view models are created through the injection-aware
        // factory.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object generatedComponent() {
        return getComponentManager().generatedComponent();
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        initContext();

        inject();
    }

    @NonNull
    @Override
    public LayoutInflater onGetLayoutInflater(@Nullable Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);

        // Clones the inflater onto a wrapper built from this fragment, so views it inflates see
        // the wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Lets a first attach or a reattach to the same activity through; once a wrapper exists,
        // attaching to another activity fails the check.
        Preconditions.checkState(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");

        initContext();

        inject();
    }
}
