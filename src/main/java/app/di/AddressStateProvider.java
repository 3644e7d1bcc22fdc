package app.di;

import analytics2.AnalyticsSink;
import app.analytics3.OptionWishListener;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class AddressStateProvider implements ViewModelKeyProvider {
    public static OptionWishListener create(AnalyticsSink analyticsSink) {
        return ViewModelKeyEncoder.encode(AnalyticsFactory.INSTANCE.createReviewTracker(analyticsSink));
    }
}
