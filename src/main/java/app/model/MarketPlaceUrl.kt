/*
 * Builds the marketplace link from a MarketPlaceMeta. When the meta and its url are present, the
 * url is parsed and parameters for user, address, location, city, host and locale are appended
 * after any query it already has. Returns null if the receiver is null or its url is null or
 * blank.
 */
package app.model

import android.location.Location
import android.net.Uri
import app.ui2.LanguageHandler
import com.priravik.priravik.struct.MarketPlaceMeta

fun MarketPlaceMeta?.buildMarketPlaceUrl(
    userId: Long?,
    userName: String?,
    addressName: String?,
    location: Location?,
    cityName: String?,
): String? {
    return this?.takeIf { !it.url.isNullOrBlank() }?.let {
        Uri.parse(it.url)
            .buildUpon()
            .apply {
                // userId and the coordinates go through toString(), so a null value is sent as the
                // text "null".
                appendQueryParameter("userId", userId.toString())
                appendQueryParameter("userName", userName)
                appendQueryParameter("addressName", addressName)
                appendQueryParameter("lat", location?.latitude.toString())
                appendQueryParameter("lon", location?.longitude.toString())
                appendQueryParameter("city", cityName)
                appendQueryParameter("host", it.host)
                appendQueryParameter(
                    "locale",
                    LanguageHandler.instance.getOverride()?.serverCode
                )
            }
            .build()
            .toString()
    }
}
