/*
 * Supplies the CpfAnalytics binding from the analytics sink alone.
 */
package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.CpfAnalytics;
import dagger.internal.Preconditions;

public final class CpfAnalyticsProvider {
    /**
     * CpfAnalytics is built by createCpfTracker.
     */
    public static CpfAnalytics create(AnalyticsSink analyticsSink) {
        // A null tracker from the factory throws instead of being injected.
        return Preconditions.checkNotNullFromProvides(AnalyticsFactory.INSTANCE.createCpfTracker(analyticsSink));
    }
}
