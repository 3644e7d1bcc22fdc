/*
 * Static setter that stores a PromoCodeAnalytics into PremiumDetailsActivity's package-visible
 * field, with no null check.
 */
package com.priravik.priravik.feature.premium;

import app.analytics3.PromoCodeAnalytics;

public final class PremiumDetailsFieldInjector {
    public static void injectPromoCodeAnalytics(PremiumDetailsActivity activity,
            PromoCodeAnalytics promoCodeAnalytics) {
        activity.promoCodeAnalytics = promoCodeAnalytics;
    }
}
