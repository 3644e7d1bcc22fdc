/*
 * Immutable display values for a starting route point, with empty and tariff flags.
 */
package app.routepoint

data class FromRoutePointContent(
    val title: String,
    val subtitle: String,
    val hint: String,
    val isEmpty: Boolean,
    val isServiceTariff: Boolean
)
