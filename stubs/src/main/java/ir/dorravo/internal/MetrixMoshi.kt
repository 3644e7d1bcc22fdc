// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.internal

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import ir.dorravo.messaging.Parcel

/**
 * The SDK's Moshi: parcels write themselves (Parcel.toJson); extra adapter factories (the event
 * types) can be given.
 */
class MetrixMoshi(private val factories: List<JsonAdapter.Factory> = emptyList()) {
    val moshi: Moshi by lazy {
        Moshi.Builder().apply {
            factories.forEach { add(it) }
            add(JsonAdapter.Factory { type, _, m ->
                if (Parcel::class.java.isAssignableFrom(Types.getRawType(type))) ParcelAdapter(m) else null
            })
        }.build()
    }

    fun <T> adapter(type: Class<T>): JsonAdapter<T> = moshi.adapter(type)

    private class ParcelAdapter(private val moshi: Moshi) : JsonAdapter<Parcel>() {
        override fun fromJson(reader: JsonReader): Parcel? = throw UnsupportedOperationException("parcels are only written")
        override fun toJson(writer: JsonWriter, value: Parcel?) {
            if (value == null) writer.nullValue() else value.toJson(moshi, writer)
        }
    }
}
