/*
 * Holds the state of one route row; only isLoaderActive can change, and isVisible decides whether
 * the adapter animates the row.
 */
package app.adapter

import com.priravik.priravik.struct.route_meta.RoutePoint

data class RouteAdapterItem(
        val title: String?,
        val routePoint: RoutePoint,
        var isLoaderActive: Boolean,
        val canDeletePoint: Boolean,
        val isVisible: Boolean,
        val canAddNextPoint: Boolean
)
