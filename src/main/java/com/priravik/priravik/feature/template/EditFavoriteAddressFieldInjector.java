/*
 * A static setter that stores a RoutePointListener in
 * EditFavoriteAddressActivity.favoriteAnalytics, overwriting any earlier value without a null
 * check.
 */
package com.priravik.priravik.feature.template;

import app.analytics3.RoutePointListener;

public final class EditFavoriteAddressFieldInjector {

    public static void injectFavoriteAddressDependency(EditFavoriteAddressActivity injectionTarget, RoutePointListener favoriteAddressDependency) {
        injectionTarget.favoriteAnalytics = favoriteAddressDependency;
    }
}
