package app.di;

import analytics2.AnalyticsSink;
import com.priravik.priravik.feature.joint_trip.SearchAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class JointTripOptionsProvider implements ViewModelKeyProvider {
    /**
     * SearchAnalytics for joint trips comes from createJointTripTracker and is built from the sink
     * alone.
     */
    public static SearchAnalytics create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createJointTripTracker(analyticsSink));
    }
}
