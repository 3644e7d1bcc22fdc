/*
 * Implemented by the component that Hilt_AdditionalOptionsActivity casts to for injecting the
 * activity.
 */
package com.priravik.priravik.feature.options.additional;

public interface AdditionalOptionsActivityInjector {
    void injectAdditionalOptionsActivity(AdditionalOptionsActivity additionalOptionsActivity);
}
