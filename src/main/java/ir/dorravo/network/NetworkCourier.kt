/*
 * Wraps an ApiClient built by ServiceGenerator with the given Moshi instance and fills in the app
 * ID, user ID and authorization, so callers only pass a parcel or tracker token. postParcel
 * derives the Authorization value from the parcel's device info stamp and first event time. None
 * of the methods execute the Call they return.
 */
package ir.dorravo.network

import retrofit2.Call

import ir.dorravo.AttributionData
import ir.dorravo.Authentication
import ir.dorravo.UserInfoHolder
import ir.dorravo.internal.MetrixGlobals
import ir.dorravo.internal.MetrixMoshi
import ir.dorravo.internal.network.ServiceGenerator
import ir.dorravo.messaging.StampedParcel
import ir.dorravo.messaging.stamp.OneTimeComputedStamp
import ir.dorravo.messaging.stamp.ParcelStampType
import ir.dorravo.utils.removeNullValues

import java.security.NoSuchAlgorithmException

/**
 * It just submits stamped parcels to our servers.
 */
internal class NetworkCourier(
    private val userInfoHolder: UserInfoHolder,
    private val authentication: Authentication,
    moshi: MetrixMoshi
) {
    /**
     * Created once per courier, and all three methods share this client.
     */
    private val client: ApiClient = ServiceGenerator.createService(
        "https://analytics.dorravo.ir/",
        ApiClient::class.java,
        moshi
    )

    fun getAttributionInfo(): Call<AttributionData> {
        return client.getAttributionInfo(MetrixGlobals.appId, userInfoHolder.getUserId())
    }

    fun getDeeplink(trackerToken: String): Call<Void> {
        return client.getDeeplink(trackerToken)
    }

    @Throws(NoSuchAlgorithmException::class)
    fun postParcel(parcel: StampedParcel): Call<ResponseModel> {
        return client.postParcel(
            appId = MetrixGlobals.appId,
            authorization = authentication.getAuthenticationValue(
                deviceInfo = getSendingDeviceInfo(parcel),
                timeStampSec = parcel.events[0].time.toMillis()
            ),
            platform = "Android-android",
            version = "1.5.6",
            parcel = parcel,
        )
    }

    /*
    Data of the parcel's device info stamp, without null values.
     */
    private fun getSendingDeviceInfo(parcel: StampedParcel): Map<String, Any?> {
        val deviceStamp = parcel.stamps.firstOrNull { it.type == ParcelStampType.DEVICE_INFO_STAMP }!!
        // The cast requires the device info stamp to be a OneTimeComputedStamp, and any other
        // stamp type throws ClassCastException.
        return (deviceStamp as OneTimeComputedStamp).parcelData.removeNullValues()
    }
}
