// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.messaging.stamp

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

enum class ParcelStampType(val stampName: String) {
    APP_INFO_STAMP("app"),
    DEVICE_INFO_STAMP("device"),
    CONNECTION_INFO_STAMP("connection"),
    LOCATION_INFO_STAMP("location"),
    SIM_INFO_STAMP("sim"),
    USER_INFO_STAMP("user"),
    CONFIG_STAMP("config"),
    ACQUISITION_INFO_STAMP("acquisition"),
    REFERRER_INFO_STAMP("referrer"),
    REFERRERS_LIST_STAMP("referrers"),
    SYSTEM_ATTRIBUTES_STAMP("systemAttributes")
}

/** Meta data added to a parcel under its type's stampName. */
abstract class ParcelStamp {
    abstract val type: ParcelStampType
    abstract fun toJson(moshi: Moshi, writer: JsonWriter)
}

abstract class MapStamp : ParcelStamp() {
    abstract fun collectStampData(): Map<String, Any?>
}

abstract class ListStamp : ParcelStamp() {
    abstract fun collectStampData(): List<Map<String, Any?>>
}
