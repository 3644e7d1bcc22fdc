/*
 * Adds Hilt wiring on top of BaseViewFragment for chat. A context wrapper, built once on attach,
 * is returned from getContext and used for layout inflation. injectOnce casts this to
 * GeneratedComponentManager and injects it as a ChatFragment through ChatFragmentInjector. Both
 * onAttach overloads build the wrapper before injecting.
 */
package com.priravik.priravik.feature.chat;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.priravik.priravik.feature.core.BaseViewFragment;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import dagger.hilt.internal.UnsafeCasts;
import dagger.hilt.internal.GeneratedComponentManager;
import dagger.hilt.internal.Preconditions;

import dagger.hilt.android.flags.FragmentGetContextFix;

public abstract class BaseChatFragment extends BaseViewFragment {

    private ContextWrapper contextWrapper2;

    private boolean hiltAvailable2;

    private void ensureContextWrapper() {
        if (contextWrapper2 == null) {
            contextWrapper2 = FragmentComponentManager.createContextWrapper(super.getContext(), this);

            // The flag is read only here, once. It decides whether getContext keeps returning the
            // cached wrapper after the base context has gone null.
            hiltAvailable2 = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Nullable
    @Override
    public Context getContext() {
        // Before the first attach, the base context is null and the flag is still false, so null
        // is returned and no wrapper is built from a null context.
        if (super.getContext() == null && !hiltAvailable2) {
            return null;
        }
        ensureContextWrapper();
        return contextWrapper2;
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public void onAttach(@NonNull Activity activity) {
        super.onAttach(activity);
        // Fails if an earlier attach built the wrapper for a different activity, because the
        // cached wrapper would still point at the old one.
        Preconditions.checkState(
                contextWrapper2 == null
                        || FragmentComponentManager.findActivity(contextWrapper2) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments"
                        + " should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    private boolean injected2 = false;

    @Override
    protected void injectOnce() {
        if (!injected2) {
            // Set before injecting, so a second attach skips it. The cast to ChatFragment assumes
            // this is that concrete subclass.
            injected2 = true;

            ((ChatFragmentInjector) ((GeneratedComponentManager) UnsafeCasts.unsafeCast(this)).generatedComponent())
                    .injectFragment((ChatFragment) UnsafeCasts.unsafeCast(this));
        }
    }
}
