package app.interactor

import app.model.MenuItem2
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

/**
 * Setting is in seconds and defaults to 10, so the delay is 10000 ms when unset and 30000 ms when
 * it is 30.
 */
private inline val TripsInteractorImpl.updatesNotifyTimeDelay get() = 1000L * (settings.getLong(DebugKey.UpdatesDelay) ?: 10L) // sec

private suspend fun TripsInteractorImpl.getTripCoroutine(goToApi:Boolean, id: Long): MenuItem2? {
    // Without goToApi the trip comes from loadTrip and no request is made.
    if (!goToApi) return loadTrip(id)

    // Connectivity is read before the request, so restoreTrip depends on the state at call time,
    // not after the call.
    val isOnline = network.isOnline()

    val result = api.getTrips(id, null)
    // A null result or one without success returns null and applies no changes.
    if (result?.success == true) {
        applyTripChanges(result.lastChanges)

        // Regular orders take precedence; shared intercity orders are used only when there is no
        // first order.
        val trip = (result.orders?.firstOrNull()) ?: result.sharedIntercityOrders?.firstOrNull()
        if (trip != null) {
            saveTrips(listOf(trip), true)
        } else if (isOnline) {
            restoreTrip(id)
        }

        trip ?.let { applyTripItem(it) }

        return trip
    }

    return null
}

private suspend fun TripsInteractorImpl.notifyTripCoroutine(id: Long, type: String) {
    api.getTripDocument(id, type)
}

class TripsInteractorImpl private constructor(
    private val subscriptions: HashSet<Subscription>,
    private val view: TripsListView
)  {

    // Refreshes the trips and schedules itself again while updates are enabled
    private inner class TripsUpdatesRunnable: Runnable {

        override fun run() {

            // A failed refresh still schedules the next run, so one exception does not end the
            // update loop.
            val handler = CoroutineExceptionHandler { _, throwable ->
                val enabled = updatesEnabled
                if (enabled) {
                    // Cancelling the previous job keeps at most one pending rerun in updatesJob.
                    updatesJob?.cancel()
                    updatesJob = GlobalScope.launch {
                        delay(updatesNotifyTimeDelay)
                        this@TripsUpdatesRunnable.run()
                    }
                }
            }

            // The refresh itself is silent; the next run starts only after it finishes plus the
            // delay.
            GlobalScope.launch(Dispatchers.IO + handler) {
                getTrips(silently = true)
                val enabled = updatesEnabled
                if (enabled) {
                    updatesJob?.cancel()
                    // This child job runs in the refresh coroutine's scope, unlike the GlobalScope
                    // job in the handler.
                    updatesJob = launch(Dispatchers.IO) {
                        delay(updatesNotifyTimeDelay)
                        this@TripsUpdatesRunnable.run()
                    }
                }
            }
        }
    }

    /**
     * Returning the CoroutineExceptionHandler key lets this instance be found as the context's
     * exception handler.
     */
    private class SilentExceptionHandler: CoroutineExceptionHandler {
        override val key: CoroutineContext.Key<*>
            get() = CoroutineExceptionHandler

        // Exceptions are ignored
        override fun handleException(context: CoroutineContext, exception: Throwable) {

        }
    }

    private class NotifyExceptionHandler: CoroutineExceptionHandler {
        override val key: CoroutineContext.Key<*>
            get() = CoroutineExceptionHandler

        // Exceptions are ignored
        override fun handleException(context: CoroutineContext, exception: Throwable) {

        }
    }
}
