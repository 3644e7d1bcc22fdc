package app.di

import android.location.Location
import domain.cancelorder.CanShowCancelOrderNotificationUseCase
import domain.cancelorder.DebtInfoFetcher
import domain.cancelorder.TripActionsFetcher
import domain.cancelorder.TripLocationCallback
import domain.cancelorder.TripLocationLoader
import app.interactor.TripsApi
import app.order.OrderActionSource
import app.data.DebtRepository
import app.data.TripRepository
import app.map.utils.MapUtils

/**
 * Wraps repository calls in single-purpose use-case interfaces, so callers depend on the narrow
 * interface and not on the whole repository.
 */
object TripUseCaseModule {
    // Order actions
    fun createActionOrders(
        actionOrderRepository: OrderActionSource,
        tripsInteractor: TripsApi,
    ): CanShowCancelOrderNotificationUseCase =
        CanShowCancelOrderNotificationUseCase(actionOrderRepository, tripsInteractor)

    // Debt info
    fun createDebtInfo(repository: DebtRepository): DebtInfoFetcher = DebtInfoFunction(repository)

    /**
     * Each call to invoke fetches debt info from the repository again; nothing is cached here.
     */
    private class DebtInfoFunction(
        private val repository: DebtRepository,
    ) : DebtInfoFetcher {
        override suspend fun invoke() = repository.getDebtInfo()
    }

    // Debt item details
    fun createDebtDetails(repository: DebtRepository): TripActionsFetcher =
        DebtDetailsFunction(repository)

    /**
     * Despite the interface name, this lists the debt's items (getDebtItems).
     */
    private class DebtDetailsFunction(
        private val repository: DebtRepository,
    ) : TripActionsFetcher {
        override suspend fun invoke() = repository.getDebtItems()
    }

    // Remaining trip info
    fun createRemainingTripInfo(repository: TripRepository): TripLocationLoader =
        RemainingTripInfoFunction(repository)

    /**
     * The trip id is passed through unchanged; the repository handles unknown ids. With nothing
     * stored the count starts at 0 from MapUtils.originLocation(), the origin the tracking presenter
     * itself falls back to.
     */
    private class RemainingTripInfoFunction(
        private val repository: TripRepository,
    ) : TripLocationLoader {
        override suspend fun invoke(tripId: Long): Pair<Int, Location> {
            val stored = repository.getTripLocation(tripId)
            return (stored?.first ?: 0) to (stored?.second ?: MapUtils.originLocation())
        }
    }

    // Save remaining trip info
    fun createSaveRemainingTripInfo(repository: TripRepository): TripLocationCallback =
        SaveRemainingTripInfoFunction(repository)

    /**
     * Saving is delegated without any checks; the trip id, tariff id and location reach the
     * repository exactly as received.
     */
    private class SaveRemainingTripInfoFunction(
        private val repository: TripRepository,
    ) : TripLocationCallback {
        override suspend fun invoke(
            tripId: Long,
            tariffId: Int,
            location: Location,
        ) {
            repository.updateTripLocation(tripId, tariffId, location)
        }
    }
}
