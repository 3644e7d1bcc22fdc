/*
 * Builds the OptionWishListener from the analytics sink through AnalyticsFactory and throws on
 * null; RootComponent caches the one instance it returns.
 */
package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.OptionWishListener;
import dagger.internal.Preconditions;

public final class OptionWishListenerProvider {
    public static OptionWishListener create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createOptionWishTracker(analyticsSink));
    }
}
