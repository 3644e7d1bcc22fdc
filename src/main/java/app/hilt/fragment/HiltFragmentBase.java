package app.hilt.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.lifecycle.ViewModelProvider;

import dagger.hilt.android.internal.managers.g_2;

import app.dialog.CoroutineSheetFragment;

import fe.c_2;
import fe.d_2;
import fe.e_2;

/**
 * Hilt base of the payment methods panel: wraps the fragment context for Hilt
 * and injects the panel's fields once it is attached.
 */
@SuppressWarnings({"unused", "NullableProblems"})
public abstract class HiltFragmentBase extends CoroutineSheetFragment implements c_2 {

    // Lazily built by ensureContextWrapper and returned from getContext, so Hilt lookups go
    // through the wrapped context.
    private ContextWrapper contextWrapper;
    private boolean hasParentContext;

    // Holder component variables ///////////////////////////
    /**
     * Guards the lazy creation of the component manager
     */
    private final Object componentLock = new Object();
    // Volatile so the unlocked null check in getComponentManager sees a fully published instance.
    private volatile g_2 componentManager;
    // Set before the injector call, so a second onAttach never injects the fields twice.
    private boolean injected = false;
    /////////////////////////////////////////////////////////

    private void ensureContextWrapper() {
        // Built once; later attaches keep the first wrapper, which onAttach(Activity) checks
        // against the new activity.
        if (contextWrapper == null) {
            contextWrapper = g_2.b(super.getContext(), this);
            hasParentContext = zd.a_2.a(super.getContext());
        }
    }

    /**
     * Returns the component manager, creating it on first use
     */
    public final g_2 getComponentManager() {
        // Double-checked locking: the outer check avoids taking the lock on every call, the inner
        // one stops two threads from each creating a manager.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = createComponentManager();
                }
            }
        }
        return componentManager;
    }

    // Overridable hook; called at most once, under componentLock.
    protected g_2 createComponentManager() {
        return new g_2(this);
    }

    /**
     * Injects this fragment through the generated component, only once
     */
    protected void injectOnce() {
        // Not synchronized; relies on onAttach running on the main thread.
        if (!injected) {
            injected = true;
            ((HiltInjector) o()).inject((PaymentMethodsPanel) e_2.a(this));
        }
    }

    @Override
    public Context getContext() {
        // Returns null while detached unless a parent context was recorded, so callers must handle
        // null before attach.
        if (super.getContext() == null && !hasParentContext) {
            return null;
        }

        ensureContextWrapper();
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory so ViewModels requested from this fragment come from the Hilt
        // graph.
        return ce.a_2.b(this, super.getDefaultViewModelProviderFactory());
    }

    @Override
    public final Object o() {
        return getComponentManager().o();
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
        // Clones the inflater so inflated views see the Hilt-wrapped context rather than the plain
        // activity.
        return inflater.cloneInContext(g_2.c(inflater, this));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Fails when the fragment is reattached to a different activity, because the stored
        // wrapper and injected fields would still point at the old one.
        d_2.d(
                this.contextWrapper == null
                        || g_2.d(this.contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        // Runs after the check so a first attach creates the wrapper and a repeat attach keeps the
        // existing one.
        ensureContextWrapper();
        injectOnce();
    }
}
