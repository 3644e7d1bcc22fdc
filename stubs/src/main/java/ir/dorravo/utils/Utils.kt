// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.utils

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import java.security.MessageDigest
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Response

/** Writes a map as a JSON object (nested maps, lists, numbers, booleans and strings). */
fun mapWriter(moshi: Moshi, writer: JsonWriter, map: Map<String, Any?>) {
    writer.beginObject()
    map.forEach { (k, v) ->
        writer.name(k)
        writeValue(moshi, writer, v)
    }
    writer.endObject()
}

/** Writes a list of maps as a JSON array. */
fun listWriter(moshi: Moshi, writer: JsonWriter, list: List<Map<String, Any?>>) {
    writer.beginArray()
    list.forEach { mapWriter(moshi, writer, it) }
    writer.endArray()
}

@Suppress("UNCHECKED_CAST")
private fun writeValue(moshi: Moshi, writer: JsonWriter, v: Any?) {
    when (v) {
        null -> writer.nullValue()
        is String -> writer.value(v)
        is Boolean -> writer.value(v)
        is Number -> writer.value(v)
        is Enum<*> -> writer.value(v.name)
        is Map<*, *> -> mapWriter(moshi, writer, v as Map<String, Any?>)
        is Iterable<*> -> {
            writer.beginArray()
            v.forEach { writeValue(moshi, writer, it) }
            writer.endArray()
        }
        else -> writer.value(v.toString())
    }
}

fun <K, V> Map<K, V?>.removeNullValues(): Map<K, V> =
    entries.filter { it.value != null }.associate { it.key to it.value!! }

fun sha256(text: String): String? = runCatching {
    MessageDigest.getInstance("SHA-256").digest(text.toByteArray()).joinToString("") { "%02x".format(it) }
}.getOrNull()

/** Non-negative remainder. */
infix fun Long.mod(divisor: Int): Int = if (divisor == 0) 0 else Math.floorMod(this, divisor.toLong()).toInt()

/** Runs the call and gives [onHeader] the value of [header] of the answer, when present. */
fun <T> Call<T>.callForHeader(header: String, onHeader: (String) -> Unit) {
    enqueue(object : Callback<T> {
        override fun onResponse(call: Call<T>, response: Response<T>) {
            response.headers()[header]?.let(onHeader)
        }

        override fun onFailure(call: Call<T>, t: Throwable) {
        }
    })
}

data class ScreenInfo(
    val layoutSize: Int?,
    val width: Int,
    val height: Int,
    val density: Int,
    val orientation: String?,
    val format: String?
) {
    fun toMap(): Map<String, Any?> = mapOf("layoutSize" to layoutSize, "width" to width, "height" to height,
        "density" to density, "orientation" to orientation, "format" to format)
}

object PermissionChecker {
    const val READ_PHONE_STATE = android.Manifest.permission.READ_PHONE_STATE
    const val ACCESS_WIFI_STATE = android.Manifest.permission.ACCESS_WIFI_STATE
    const val ACCESS_FINE_LOCATION = android.Manifest.permission.ACCESS_FINE_LOCATION

    fun hasPermission(context: android.content.Context, permission: String): Boolean =
        context.checkCallingOrSelfPermission(permission) == android.content.pm.PackageManager.PERMISSION_GRANTED
}

data class OaidInfo(val oaid: String? = null, val isLimitedOaidTracking: Boolean? = null) {
    fun notAvailable(): Boolean = oaid == null
}
