package app.interactor

import com.priravik.priravik.struct.RoutePointResponse

/**
 * State of the suggested-address lookup that RoutePointController publishes: Empty while a lookup
 * runs, then Success with the found point or Failure, and Idle once the run is over.
 */
sealed class LoadState {
    object Idle : LoadState()

    object Empty : LoadState()

    class Failure(val error: Throwable? = null) : LoadState()

    class Success(val address: RoutePointResponse) : LoadState()
}
