/*
 * Holds settings shared by every row and passed whole to each bind. By default drag and drop and
 * comments are on, and place, allowed-change and delivery data are absent.
 */
package app.adapter

import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.status.AllowedChangesResponse

data class RouteAdapterOptions(
        val placeId: Int? = null,
        val allowedChangesResponse: AllowedChangesResponse? = null,
        val deliveryInfo: DeliveryInfo? = null,
        val createOrder: Boolean = false,
        val useDragAndDrop: Boolean = true,
        val canDragFirstAndEmptyPoints: Boolean = false,
        val enableCommentByDefault: Boolean = true,
        val alwaysShowPointCity: Boolean = false
)
