/*
 * Builds JointTripActionListener by passing the analytics sink to the factory's joint trip info
 * tracker, with a null check on the result.
 */
package app.di;

import analytics2.AnalyticsSink;
import com.priravik.priravik.feature.joint_trip.JointTripActionListener;
import dagger.internal.Preconditions;

public final class JointTripActionListenerProvider {
    public static JointTripActionListener create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createJointTripInfoTracker(analyticsSink));
    }
}
