/*
 * Builds the argument Bundle for the address search screen for the route point at the given
 * position. It reads the tariffs, the current list of route points and the scheduled date. It
 * writes string keys describing the point being edited, its neighbours, the display title and
 * several visibility flags. The only state is the local Bundle, which is returned to the caller.
 */
package com.priravik.priravik.feature.address_search

import android.content.Context
import android.os.Bundle
import com.priravik.base.R
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.route_meta.RoutePoint

object AddressSearchArgsFactory {

    fun createBundle(
        context: Context?,
        position: Int,
        currentPoint: RoutePoint?,
        points: List<RoutePointResponse?>,
        tariffs: List<Tariff>,
        date: String?,
        title: String? = null
    ): Bundle {
        val bundle = Bundle()

        bundle.putIntArray(
            "extraTariffIds",
            tariffs.map { it.id }.toIntArray()
        )

        // The POI category comes from the first tariff's route meta point at the same index; it is
        // null when there are no tariffs or the index is out of range.
        val category = tariffs.firstOrNull()
            ?.routeMeta
            ?.points
            ?.getOrNull(position)
            ?.poiCategory

        bundle.putString("extraPoiCategory", category)
        bundle.putInt("extraNumberOfPoints", points.size)
        bundle.putInt(
            "extraPointIndex",
            position
        )

        val neighbourAddresses = ArrayList<RoutePointResponse?>()

        // A position equal to points.size means a point past the end of the list (3 points,
        // position 3), so no previous address is stored.
        if (position < points.size) {
            bundle.putParcelable("extraPreviousAddress", points[position])
        }

        // Nearby drivers are shown only for orders without a scheduled date
        val shouldShowNearDrivers = date.isNullOrBlank()

        bundle.putBoolean("extraShowNearDrivers", shouldShowNearDrivers)

        // The left neighbour is added even when it is null, while the right neighbour below is
        // added only when it is non-null; at position 0 only points[1] can be added.
        if (position - 1 >= 0) {
            neighbourAddresses.add(points[position - 1])
        }

        if (position + 1 < points.size && points[position + 1] != null) {
            neighbourAddresses.add(points[position + 1])
        }

        // The title is chosen in this order: the explicit title, then the current point's meta
        // title, then "departure" for position 0 or "destination" otherwise; a null context yields
        // a null title.
        val addressTitle = title ?: currentPoint?.meta?.title ?: if (position == 0) {
            context?.getString(R.string.PointOfDeparture)
        } else {
            context?.getString(R.string.Destination)
        }

        bundle.putString(
            "extraSelectedAddressTitle",
            addressTitle
        )
        bundle.putBoolean(
            "extraAddressesListVisible",
            currentPoint?.meta?.addressesListVisible ?: false || position > 0
        )
        bundle.putParcelableArrayList(
            "extraNeighbourAddresses",
            neighbourAddresses
        )
        // True only at position 1 with no meta on the current point, at most two non-null points,
        // and some tariff having orderWithoutAddressMode 1; for example, a set departure and a
        // null destination.
        bundle.putBoolean(
            "extraAllowOrderWithoutAddress",
            tariffs.firstOrNull { it.orderWithoutAddressMode == 1 } != null && (currentPoint?.meta
                ?: null) == null && points.count { it != null } <= 2 && position == 1
        )

        return bundle
    }
}
