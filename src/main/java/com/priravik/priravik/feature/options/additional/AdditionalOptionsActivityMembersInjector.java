/*
 * Writes the given OptionWishListener into the eopAnalytics field of AdditionalOptionsActivity, so
 * that field cannot be private.
 */
package com.priravik.priravik.feature.options.additional;

import app.analytics3.OptionWishListener;

public final class AdditionalOptionsActivityMembersInjector {
    public static void injectFactory(AdditionalOptionsActivity additionalOptionsActivity, OptionWishListener optionWishListener) {
        additionalOptionsActivity.eopAnalytics = optionWishListener;
    }
}
