package com.priravik.priravik.feature.edittrip

import com.priravik.priravik.feature.route.EditRoutePanelFragment
import com.priravik.priravik.struct.RoutePointResponse

// ==================== Route Update Coroutines ====================

/**
 * Обновление точки маршрута
 * 
 * Корутина из onCreate: отправляет аналитику, обновляет точку во view model
 * и в панели редактирования маршрута, если она открыта
 */
internal class RoutePointUpdateCoroutine(
    private val activity: EditTripActivity,
    private val pointIndex: Int,
    private val routePoint: RoutePointResponse
) {
    suspend operator fun invoke() {
        // Analytics is sent before the model update, with the mode taken from the "extraMode"
        // intent extra, which may be null.
        activity.favoriteAnalytics.onRoutePointLoaded(
            routePoint,
            activity.intent?.getStringExtra("extraMode") == "editFavorite"
        )
        activity.tripRoutePointsViewModel.setRoutePoint(pointIndex, routePoint)
        
        // The route panel is updated only when a fragment tagged "edit_route" exists and is an
        // EditRoutePanelFragment.
        val panel = activity.supportFragmentManager.findFragmentByTag("edit_route")
        if (panel is EditRoutePanelFragment) {
            panel.updatePoint(pointIndex, routePoint)
        }
    }
}
