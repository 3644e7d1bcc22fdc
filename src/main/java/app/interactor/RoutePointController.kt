package app.interactor

import com.priravik.priravik.struct.RoutePointResponse
import ui.e_2

interface RoutePointController {
	/**
	 * Observable load state. currentState() returns the latest value, which may be null.
	 */
	val state: e_2<LoadState>
	fun currentState(): LoadState?

	fun setRoutePoint(point: RoutePointResponse?)
	fun cancel()
	fun reset()
}
