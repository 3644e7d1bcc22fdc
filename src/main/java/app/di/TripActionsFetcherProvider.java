package app.di;

import app.data.DebtRepository;
import domain.cancelorder.TripActionsFetcher;
import dagger.internal.Preconditions;

public final class TripActionsFetcherProvider {
    /**
     * Builds TripActionsFetcher from createDebtDetails, with the same DebtRepository input as
     * DebtInfoFetcherProvider's DebtInfoFetcher.
     */
    public static TripActionsFetcher create(DebtRepository debtRepository) {
        return Preconditions.checkNotNullFromProvides(TripUseCaseModule.INSTANCE.createDebtDetails(debtRepository));
    }
}
