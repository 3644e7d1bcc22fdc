/*
 * Push token payload serialized by Gson, with JSON keys fixed by SerializedName and metadata sent
 * under userMetadata.
 */
package app.model

import android.content.Context
import com.priravik.tools.DeviceInfo
import com.google.gson.annotations.SerializedName

data class PushTokenInfo(
        @field:SerializedName("token") val token: String?,
        @field:SerializedName("imei") val imei: String?,
        @field:SerializedName("advertId") val advertId: String?,
        @field:SerializedName("appsFlyerId") val appsFlyerId: String?,
        @field:SerializedName("reason") val reason: String?,
        @field:SerializedName("message") val message: String?,
        @field:SerializedName("userMetadata") val metadata: UserMetadata
) {

    companion object {
        /**
         * Takes imei from DeviceInfo.getImei and metadata from UserMetadata.create using the given
         * context; the other arguments pass through unchanged, and appsFlyerUserId is stored as
         * appsFlyerId.
         */
        fun create(context: Context, token: String?, advertId: String?, appsFlyerUserId: String?, reason: String?, message: String?): PushTokenInfo {
            return PushTokenInfo(
                    token,
                    DeviceInfo.getImei(context),
                    advertId,
                    appsFlyerUserId,
                    reason,
                    message,
                    UserMetadata.create(context)
            )
        }
    }

}
