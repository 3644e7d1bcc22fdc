package app.di;

import analytics2.AnalyticsSink;
import com.priravik.priravik.feature.joint_trip.JointTripActionListener;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class JointTripSessionProvider implements ViewModelKeyProvider {
    /**
     * JointTripActionListener is supplied by createJointTripInfoTracker and built from the
     * analytics sink alone.
     */
    public static JointTripActionListener create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createJointTripInfoTracker(analyticsSink));
    }
}
