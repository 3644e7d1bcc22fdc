/*
 * Static setters for a FavoritesFragment that put a RoutePointListener into favoritesAnalytics and
 * a ShortcutPublisher into shortcutCreator, each by plain assignment with no null checks.
 */
package com.priravik.priravik.feature.main.favorites;

import app.analytics3.RoutePointListener;
import app.ui.ShortcutPublisher;

public final class FavoritesFragmentMembers {

    public static void injectFirstDependency(
            FavoritesFragment instance,
            RoutePointListener routePointListener) {
        instance.favoritesAnalytics = routePointListener;
    }

    public static void injectSecondDependency(
            FavoritesFragment instance,
            ShortcutPublisher shortcutPublisher) {
        instance.shortcutCreator = shortcutPublisher;
    }
}
