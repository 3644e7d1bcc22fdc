package app.model

import android.content.Context
import com.priravik.tools.DeviceInfo
import json.JsonName

data class PushTokenInfo(
        @field:JsonName("token") val token: String?,
        @field:JsonName("imei") val imei: String?,
        @field:JsonName("advertId") val advertId: String?,
        @field:JsonName("appsFlyerId") val appsFlyerId: String?,
        @field:JsonName("reason") val reason: String?,
        @field:JsonName("message") val message: String?,
        @field:JsonName("userMetadata") val metadata: UserMetadata
) {

    companion object {
        /**
         * Collects device identifiers and user metadata from the given Context at call time;
         * token, advertising ids, reason and message pass through unchanged, possibly null.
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
