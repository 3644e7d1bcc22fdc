package ir.dorravo.messaging.stamp

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import ir.dorravo.utils.mapWriter

/**
 * Superclass of Stamps that calculate data once as their Json is created and save it
 * for future use.
 */
internal abstract class OneTimeComputedStamp : MapStamp() {
    /**
     * Public so callers can read the cached data without serializing. Reading it triggers
     * collection too.
     */
    val parcelData by lazy { collectStampData() }

    override fun toJson(moshi: Moshi, writer: JsonWriter) =
        mapWriter(moshi, writer, parcelData)
}
