// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo

import ir.dorravo.di.MetrixStorage_Provider
import ir.dorravo.internal.MetrixStorage
import ir.dorravo.internal.utils.common.di.Provider

/** The user id the server gave this install. */
class UserInfoHolder(storage: MetrixStorage) {
    private var storedUserId: String by storage.storedString("metrix_user_id", "")

    fun getUserId(): String = storedUserId

    fun updateUserId(newId: String?) {
        if (!newId.isNullOrEmpty()) storedUserId = newId
    }
}

object UserInfoHolder_Provider : Provider<UserInfoHolder> {
    private val instance by lazy { UserInfoHolder(MetrixStorage_Provider.get()) }
    override fun get() = instance
}

/** What the app configured: tracker token, store, device-id collection, global attributes. */
class UserConfiguration(storage: MetrixStorage) {
    var trackerToken: String by storage.storedString("metrix_tracker_token", "")
    var storeName: String by storage.storedString("metrix_store_name", "")
    var deviceIdCollectionEnabled: Boolean by storage.storedBoolean("metrix_device_id_collection", true)
    val userGlobalAttributes: MutableMap<String, String> = java.util.concurrent.ConcurrentHashMap()

    fun addUserGlobalAttributes(attributes: Map<String, String?>) {
        attributes.forEach { (k, v) -> if (v != null) userGlobalAttributes[k] = v else userGlobalAttributes.remove(k) }
    }

    fun <T> ifDeviceIdCollectionEnabled(block: () -> T): T? = if (deviceIdCollectionEnabled) block() else null
}

object UserConfiguration_Provider : Provider<UserConfiguration> {
    private val instance by lazy { UserConfiguration(MetrixStorage_Provider.get()) }
    override fun get() = instance
}

enum class AttributionStatus {
    ATTRIBUTED, NOT_ATTRIBUTED_YET, ATTRIBUTION_NOT_NEEDED, UNKNOWN
}

/** The attribution the server reports for this install. */
data class AttributionData(
    val acquisitionAd: String? = null,
    val acquisitionAdSet: String? = null,
    val acquisitionCampaign: String? = null,
    val acquisitionSource: String? = null,
    val acquisitionSubId: String? = null,
    val attributionStatus: AttributionStatus? = null,
    val trackerToken: String? = null
)

/** The signature the app was given for signing parcels. */
data class SDKSignature(
    val secretId: Int,
    val info1: Long,
    val info2: Long,
    val info3: Long,
    val info4: Long
)

fun interface OnAttributionChangeListener {
    fun onAttributionChanged(attributionData: AttributionData)
}

fun interface OnDeeplinkResponseListener {
    /** True when the SDK should open the deeplink itself. */
    fun launchReceivedDeeplink(deeplink: android.net.Uri): Boolean
}
