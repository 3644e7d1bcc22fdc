package com.priravik.priravik.feature.identity;

import app.analytics3.PaymentFlowListener;

public final class IdentityActivityPropertyInjector {

    /**
     * Sets the analytics field directly with no checks.
     */
    public static void injectDependency(IdentityActivity instance, PaymentFlowListener value) {
        instance.analytics = value;
    }
}
