/*
 * Contract the component implements to inject a DecorActivity's fields.
 */
package com.priravik.priravik.feature.preferences;

public interface DecorActivityInjector {
    void injectDecorActivity(DecorActivity activity);
}
