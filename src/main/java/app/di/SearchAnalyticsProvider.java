/*
 * Supplies SearchAnalytics from the factory's joint trip tracker, which is built on the analytics
 * sink, and rejects a null result.
 */
package app.di;

import analytics2.AnalyticsSink;
import com.priravik.priravik.feature.joint_trip.SearchAnalytics;
import dagger.internal.Preconditions;

public final class SearchAnalyticsProvider {
    public static SearchAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createJointTripTracker(analyticsSink));
    }
}
