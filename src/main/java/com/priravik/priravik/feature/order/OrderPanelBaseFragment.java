package com.priravik.priravik.feature.order;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import flow.EmptyLayoutBinding;
import app.ui3.ApplicationBase;

import dagger.hilt.android.internal.managers.FragmentComponentManager;

import fe.c_2;
import fe.d_2;
import fe.e_2;

import zd.a_2;

/**
 * Base for OrderPanelFragment; wraps its context so the component is reachable through the
 * fragment.
 */
public abstract class OrderPanelBaseFragment extends ApplicationBase {

    private ContextWrapper componentContext;
    private boolean disableGetContext;

    private boolean injected15 = false;

    /**
     * Built once, on first attach; the wrapper and the flag stay fixed for the fragment's life.
     */
    private void ensureContextWrapper() {
        if(componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContext = a_2.a(super.getContext());
        }
    }

    @Override
    public Context getContext() {
        // Returns null while detached unless the flag was set from the first context.
        if(super.getContext() == null && !disableGetContext) {
            return null;
        }
        ensureContextWrapper();
        return componentContext;
    }

    @Override
    public void onAttach(Context context) {
        // The super call comes first so super.getContext() is non-null when the wrapper is built.
        super.onAttach(context);
        ensureContextWrapper();
        injectOnce();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflated views get a wrapped context too, so they can reach the fragment's component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    protected void injectOnce() {
        // Both onAttach overloads call this; the flag keeps the second call from injecting again.
        if(!injected15) {
            injected15 = true;
            ((EmptyLayoutBinding) ((c_2) e_2.a(this)).o()).inject((OrderPanelFragment) e_2.a(this));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper componentContext = this.componentContext;
        // Fails if the fragment is attached again to a different activity, since the stored
        // wrapper would still point at the old one.
        d_2.d(componentContext == null || FragmentComponentManager.findActivity(componentContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        ensureContextWrapper();
        injectOnce();
    }
}
