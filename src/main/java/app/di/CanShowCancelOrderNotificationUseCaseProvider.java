/*
 * Builds the cancel-order notification use case from the order action source and the trips
 * interactor, through the trip use-case module.
 */
package app.di;

import app.interactor.TripsInteractor;
import app.order.OrderActionSource;
import domain.cancelorder.CanShowCancelOrderNotificationUseCase;
import dagger.internal.Preconditions;

public final class CanShowCancelOrderNotificationUseCaseProvider {
    /**
     * Produces the CanShowCancelOrderNotificationUseCase that TrackingServiceProvider.create takes
     * as its last argument, actionOrders.
     */
    public static CanShowCancelOrderNotificationUseCase create(OrderActionSource orderActionSource, TripsInteractor tripsInteractor) {
        // Both inputs are passed to the module unchanged, and a null result throws instead of
        // being injected.
        return Preconditions.checkNotNullFromProvides(TripUseCaseModule.INSTANCE.createActionOrders(orderActionSource, tripsInteractor));
    }
}
