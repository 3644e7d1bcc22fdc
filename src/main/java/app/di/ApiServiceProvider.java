package app.di;

import app.data.DebtRepository;
import domain.cancelorder.TripActionsFetcher;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ApiServiceProvider implements ViewModelKeyProvider {
    /**
     * Builds TripActionsFetcher from createDebtDetails, with the same DebtRepository input as
     * ApiCacheProvider's DebtInfoFetcher.
     */
    public static TripActionsFetcher create(DebtRepository debtRepository) {
        return ViewModelKeyEncoder.encode(CancelOrderFactory.instance.createDebtDetails(debtRepository));
    }
}
