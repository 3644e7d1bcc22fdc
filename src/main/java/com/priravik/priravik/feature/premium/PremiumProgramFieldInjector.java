/*
 * Static setter that stores a PromoCodeAnalytics into PremiumProgramFragment's package-visible
 * field, with no null check.
 */
package com.priravik.priravik.feature.premium;

import app.analytics3.PromoCodeAnalytics;

public final class PremiumProgramFieldInjector {
    public static void injectPromoCodeAnalytics(PremiumProgramFragment fragment,
            PromoCodeAnalytics promoCodeAnalytics) {
        fragment.promoCodeAnalytics = promoCodeAnalytics;
    }
}
