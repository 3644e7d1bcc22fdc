/*
 * Writes the injected user identity listener straight into the activity's analytics field.
 */
package com.priravik.priravik.feature.identity;

import app.analytics3.UserIdentityListener;

public final class IdentityActivityPropertyInjector {

    public static void injectDependency(IdentityActivity instance, UserIdentityListener value) {
        instance.analytics = value;
    }
}
