package com.priravik.priravik.struct

import app.model.ExtraFields

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.route_meta.RoutePoint
import com.priravik.priravik.struct.status.Status

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Template(
    @SerializedName("Address") var address: String? = null,
    @SerializedName("Color") var color: String? = null,
    @SerializedName("Comment") var comment: String? = null,
    @SerializedName("ExtraFields") var extraFields: String? = null,
    @SerializedName("Id") var id: Long = 0L,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Options") var options: List<Option>? = null,
    @SerializedName("Position") var position: Int? = null,
    @SerializedName("RoutePoints") var routePoints: List<RoutePointResponse>? = null,
    @SerializedName("Status") var status: Status? = null,
    @SerializedName("TariffIds") var tariffIds: List<Int>? = null,
    @SerializedName("Title") var title: String? = null,
    /** 0: a trip, 1: a favourite address, 2: an address from the history (FavoritesAdapter's sections). */
    @SerializedName("Type") var type: Int? = null,
    @SerializedName("Route") var route: List<RoutePointResponse> = emptyList(),
    @SerializedName("DeliveryInfo") var deliveryInfo: DeliveryInfo? = null,
    @SerializedName("PaymentMethodId") var paymentMethodId: Int? = null,
    @SerializedName("PaymentDetails") var paymentDetails: String? = null,
    /** 0: ordered whole; any other value an address the user places at a point of the route (FavoritesViewModel asks which). */
    @SerializedName("Kind") var kind: Int? = null,
) {
    /** A template without a name takes the name of its first address. */
    fun fillDefaultName() {
        if (name.isNullOrBlank()) {
            name = route.firstOrNull()?.name() ?: address ?: routePoints?.firstOrNull()?.name()
        }
    }

    /** The template orders the same thing as [trip]: the same addresses in the same order. */
    fun matchesTrip(trip: Status): Boolean {
        val mine = route.ifEmpty { return false }
        val theirs = trip.route
        return mine.size == theirs.size && mine.indices.all { mine[it].isSameAs(theirs[it]) }
    }

    fun setOptions(newOptions: List<Option>?, selectedOnly: Boolean = false) {
        options = if (selectedOnly) newOptions?.filter { it.isSelected || it.isChecked } else newOptions
    }

    /** The template as the body of FAVORITES_SET. */
    fun toFavoriteRequest(): ExtraFields = object : ExtraFields() {}.also {
        it.extras = linkedMapOf(
            "id" to id,
            "name" to name,
            "comment" to comment,
            // The address screen edits routePoints; a template made from a trip has only route.
            "route" to (routePoints ?: route),
            "tariffIds" to tariffIds,
            "options" to options,
            "color" to color,
            "position" to position,
            "kind" to kind,
        )
    }
}
