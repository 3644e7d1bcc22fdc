/*
 * Remembers the login's city id while price tracking is enabled and reports whether a route starts
 * in that city.
 */
package analytics2

import app.model2.LoginResponse
import com.priravik.priravik.struct.RoutePointResponse

class CityRouteChecker {
    @Volatile private var cachedCityId: Int? = null

    /**
     * A null response or null analyticsSettings leaves the cache unchanged; settings with tracking
     * off clear it.
     */
    fun updateCity(loginResponse: LoginResponse?) {
        loginResponse?.takeIf { it.analyticsSettings != null }?.let { response ->
            cachedCityId = if (response.analyticsSettings?.priceTrackingEnabled == true) {
                response.authorizePlace?.id
            } else null
        }
    }

    /**
     * False unless the first point has a city id equal to the cached one, so an empty route or
     * empty cache gives false.
     */
    fun matchesCurrentCity(routePoints: List<RoutePointResponse>?): Boolean =
        routePoints?.firstOrNull()?.let { point ->
            point.cityId?.let { it == cachedCityId } == true
        } == true
}
