/*
 * Injection entry point that the activity component is cast to.
 */
package com.priravik.priravik.feature.feedback.bindtrip;

public interface BindTripActivityInjector {
    void injectBindTripActivity(BindTripActivity activity);
}
