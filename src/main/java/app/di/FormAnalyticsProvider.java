/*
 * Builds the FormAnalytics binding by passing the analytics sink to the factory's joint trip
 * status tracker, and rejects a null result.
 */
package app.di;

import analytics2.AnalyticsSink;
import com.priravik.priravik.feature.joint_trip.FormAnalytics;
import dagger.internal.Preconditions;

public final class FormAnalyticsProvider {
    public static FormAnalytics create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createJointTripStatusTracker(analyticsSink));
    }
}
