package app.di;

import app.data.DebtRepository;
import domain.cancelorder.DebtInfoFetcher;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ApiCacheProvider implements ViewModelKeyProvider {
    /**
     * Wraps CancelOrderFactory.createDebtInfo and takes the same DebtRepository input type as
     * ApiServiceProvider.
     */
    public static DebtInfoFetcher create(DebtRepository debtRepository) {
        return ViewModelKeyEncoder.encode(CancelOrderFactory.instance.createDebtInfo(debtRepository));
    }
}
