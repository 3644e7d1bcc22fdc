package com.priravik.priravik.utils.applinks

import android.content.Context
import android.location.Location
import android.net.Uri
import com.priravik.priravik.struct.RoutePointResponse

/**
 * An order route read from a deep link, in one of the three link forms the app accepts:
 * [StartEndDeeplink] (the app's own `order` link), [ShortDeeplink] (the order site's short link)
 * and [PickupDropoffDeeplink] (a maps app's pickup/dropoff link). Each gives the route points,
 * the tariff (by id or by category tag), the date and the referral ids.
 */
sealed class DeeplinkRoute(protected val uri: Uri) {

    abstract fun getRoutePoints(): List<RoutePointResponse>

    open fun getTariffId(): String? = uri.param("tariff", "tariffId")

    /** Category code of the tariff, used when the link names no tariff id. */
    open fun getTag(): String? = uri.param("tag", "category")

    open fun getDate(): String? = uri.param("date")

    open fun getOrgId(): String? = uri.param("refOrgId", "ref_org_id")

    open fun getOrderId(): String? = uri.param("refOrderId", "ref_order_id")

    /**
     * The app's own link: `...://order?start_lat=..&start_lon=..&start_address=..&end_lat=..` and
     * further stops as `point1_lat`, `point1_lon`, `point1_address`... in between.
     */
    class StartEndDeeplink(uri: Uri) : DeeplinkRoute(uri) {

        val routePoints: List<RoutePointResponse>
            @JvmName("routePointsValue") get() = getRoutePoints()

        val date: String?
            @JvmName("dateValue") get() = getDate()

        override fun getRoutePoints(): List<RoutePointResponse> {
            val prefixes = listOf("start") + (1..MAX_STOPS).map { "point$it" } + listOf("end")
            return prefixes.mapNotNull { prefix ->
                point(uri.param("${prefix}_lat")?.toDoubleOrNull(), uri.param("${prefix}_lon")?.toDoubleOrNull(),
                    uri.param("${prefix}_address"))
            }
        }
    }

    /** The order site's short link: `from` and `to` (and `via`) as "lat,lon". */
    class ShortDeeplink(uri: Uri) : DeeplinkRoute(uri) {
        override fun getRoutePoints(): List<RoutePointResponse> =
            (listOf(uri.param("from")) + uri.getQueryParameters("via") + listOf(uri.param("to"))).mapNotNull { pair ->
                val parts = pair?.split(',')?.map { it.trim().toDoubleOrNull() }
                if (parts == null || parts.size < 2) null else point(parts[0], parts[1], null)
            }
    }

    /**
     * A maps app's link: `pickup[latitude]`, `pickup[longitude]`, `pickup[formatted_address]` and
     * the same for `dropoff`; `pickup=my_location` (or no pickup at all) starts at [location].
     */
    class PickupDropoffDeeplink(uri: Uri, private val context: Context, private val location: Location?) : DeeplinkRoute(uri) {
        override fun getRoutePoints(): List<RoutePointResponse> {
            val pickup = point(uri.param("pickup[latitude]")?.toDoubleOrNull(), uri.param("pickup[longitude]")?.toDoubleOrNull(),
                uri.param("pickup[formatted_address]", "pickup[nickname]"))
                ?: point(location?.latitude, location?.longitude, null)
            val dropoff = point(uri.param("dropoff[latitude]")?.toDoubleOrNull(), uri.param("dropoff[longitude]")?.toDoubleOrNull(),
                uri.param("dropoff[formatted_address]", "dropoff[nickname]"))
            return listOfNotNull(pickup, dropoff)
        }

        override fun getTariffId(): String? = uri.param("product_id", "tariff")
    }

    companion object {
        private const val MAX_STOPS = 8

        /** The first non-blank value among [names]; a malformed link gives null. */
        private fun Uri.param(vararg names: String): String? = names.firstNotNullOfOrNull { name ->
            runCatching { getQueryParameter(name) }.getOrNull()?.takeIf { it.isNotBlank() }
        }

        /** A coordinates point; null without both coordinates. */
        private fun point(lat: Double?, lon: Double?, address: String?): RoutePointResponse? {
            if (lat == null || lon == null) return null
            return RoutePointResponse(address = address, lat = lat, lon = lon, latitude = lat, longitude = lon,
                type = RoutePointResponse.Type.Coordinates)
        }
    }
}
