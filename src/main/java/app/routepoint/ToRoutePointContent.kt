/*
 * Immutable display values for a destination point, including how many points there are.
 */
package app.routepoint

data class ToRoutePointContent(
    val title: String,
    val subtitle: String,
    val hint: String,
    val pointsCount: Int,
    val isServiceTariff: Boolean,
    val isServicePoint: Boolean
)
