/*
 * Stores the given OptionWishListener in the eopAnalytics field of an ExtraOptionsActivity.
 */
package com.priravik.priravik.feature.options.extra;

import app.analytics3.OptionWishListener;

public final class ExtraOptionsFieldInjector {
    public static void injectOptionWishListener(ExtraOptionsActivity instance, OptionWishListener optionWishListener) {
        instance.eopAnalytics = optionWishListener;
    }
}
