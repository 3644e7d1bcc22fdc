package app.di;

import analytics2.AnalyticsSink;
import com.priravik.priravik.feature.joint_trip.FormAnalytics;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class JointTripDetailsProvider implements ViewModelKeyProvider {
    /**
     * FormAnalytics for joint trips is built by createJointTripStatusTracker from the sink alone.
     */
    public static FormAnalytics create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createJointTripStatusTracker(analyticsSink));
    }
}
