/*
 * Wraps an existing parcel with its stamps and, on serialization, adds one metaData object holding
 * each stamp's own JSON under its type's stamp name.
 */
package ir.dorravo.messaging

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import ir.dorravo.messaging.stamp.ParcelStamp

internal class StampedParcel(
    parcel: Parcel,
    val stamps: List<ParcelStamp>
) : Parcel(
    parcelId = parcel.parcelId,
    events = parcel.events,
) {
    override fun toJson(moshi: Moshi, writer: JsonWriter) {
        // The parent's fields come first, and its object must still be open here, since JsonWriter
        // rejects a name written outside an object.
        super.toJson(moshi, writer)
        writer.name(PARCEL_STAMP_KEY)
        writer.beginObject()
        stamps.forEach {
            writer.name(it.type.stampName)
            it.toJson(moshi, writer)
        }
        writer.endObject()
    }

    companion object {
        const val PARCEL_STAMP_KEY = "metaData"
    }
}
