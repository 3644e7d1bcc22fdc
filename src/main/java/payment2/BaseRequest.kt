package payment2

import com.google.gson.annotations.SerializedName

/**
 * Common part of the Google Pay API requests: API version 2.0. Each request serializes itself
 * with [toJson].
 */
abstract class BaseRequest(
    @SerializedName("apiVersion") private val apiVersion: Int = 2,
    @SerializedName("apiVersionMinor") private val apiVersionMinor: Int = 0
) {
    abstract fun toJson(): String
}
