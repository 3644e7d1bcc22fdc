package app.di;

import app.interactor.TripsInteractor;
import app.order.OrderActionSource;
import domain.cancelorder.CanShowCancelOrderNotificationUseCase;
import inject.ViewModelKeyProvider;
import internal.ViewModelKeyEncoder;

public final class ApiAuthProvider implements ViewModelKeyProvider {
    /**
     * Produces the CanShowCancelOrderNotificationUseCase that TrackingServiceProvider.create takes
     * as its last argument, actionOrders.
     */
    public static CanShowCancelOrderNotificationUseCase create(OrderActionSource orderActionSource, TripsInteractor tripsInteractor) {
        return ViewModelKeyEncoder.encode(CancelOrderFactory.instance.createActionOrders(orderActionSource, tripsInteractor));
    }
}
