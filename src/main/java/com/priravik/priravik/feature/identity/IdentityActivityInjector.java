/*
 * Contract the activity component is cast to for filling IdentityActivity fields.
 */
package com.priravik.priravik.feature.identity;

public interface IdentityActivityInjector {
    void injectIdentityActivity(IdentityActivity activity);
}
