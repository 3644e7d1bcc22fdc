package app.interactor

import com.priravik.priravik.struct.RoutePointResponse
import kotlinx.coroutines.flow.Flow

interface RoutePointController {
	/**
	 * Observable load state. currentState() returns the latest value, which may be null.
	 */
	val state: Flow<LoadState>
	fun currentState(): LoadState?

	fun setRoutePoint(point: RoutePointResponse?)
	fun cancel()
	fun reset()
}
