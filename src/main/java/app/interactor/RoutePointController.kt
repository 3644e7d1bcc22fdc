/*
 * Drives loading for one route point, exposing load state both as a Flow and as a snapshot.
 * setRoutePoint simply delegates to start.
 */
package app.interactor

import com.priravik.priravik.struct.RoutePointResponse
import kotlinx.coroutines.flow.Flow

interface RoutePointController {
	val state: Flow<LoadState>
	val currentState: LoadState?
	fun currentState(): LoadState? = currentState

	fun start(point: RoutePointResponse?)
	fun setRoutePoint(point: RoutePointResponse?) = start(point)
	fun cancel()
	fun reset()
}
