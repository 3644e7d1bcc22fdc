package ir.dorravo.messaging.stamp

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import ir.dorravo.utils.mapWriter

/**
 * Superclass of Stamps that calculate data dynamically with each Json creation of it.
 */
internal abstract class DynamicStamp : MapStamp() {
    /**
     * collectStampData runs on each toJson call, so the output can differ between parcels.
     */
    override fun toJson(moshi: Moshi, writer: JsonWriter) =
        mapWriter(moshi, writer, collectStampData())
}
