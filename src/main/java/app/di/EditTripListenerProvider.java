package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.EditTripListener;
import dagger.internal.Preconditions;

public final class EditTripListenerProvider {
    /**
     * EditTripListener comes from createEditTripTracker; the factory call decides the instance
     * returned.
     */
    public static EditTripListener create(AnalyticsSink analyticsSink) {
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createEditTripTracker(analyticsSink));
    }
}
