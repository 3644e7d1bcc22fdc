/*
 * Injection entry point that the activity component is cast to in the base class.
 */
package com.priravik.priravik.feature.edittrip;

public interface EditTripActivityInjector {
    void injectEditTripActivity(EditTripActivity activity);
}
