package app.di;

import app.data.DebtRepository;
import domain.cancelorder.DebtInfoFetcher;
import dagger.internal.Preconditions;

public final class DebtInfoFetcherProvider {
    /**
     * Wraps TripUseCaseModule.createDebtInfo and takes the same DebtRepository input type as
     * TripActionsFetcherProvider.
     */
    public static DebtInfoFetcher create(DebtRepository debtRepository) {
        return Preconditions.checkNotNullFromProvides(TripUseCaseModule.INSTANCE.createDebtInfo(debtRepository));
    }
}
