/*
 * Contract the component implements to inject a PremiumDetailsActivity's fields.
 */
package com.priravik.priravik.feature.premium;

public interface PremiumDetailsActivityInjector {
    void injectPremiumDetailsActivity(PremiumDetailsActivity activity);
}
