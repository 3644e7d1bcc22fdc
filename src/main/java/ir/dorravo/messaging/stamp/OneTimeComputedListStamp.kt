package ir.dorravo.messaging.stamp

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import ir.dorravo.utils.listWriter

/**
 * Superclass of ListStamps that calculate data once as their Json is created and save it
 * for future use.
 */
internal abstract class OneTimeComputedListStamp : ListStamp() {

    /**
     * The lazy delegate runs collectStampData at most once and keeps the result; if it throws,
     * nothing is stored.
     */
    private val parcelData by lazy { collectStampData() }

    override fun toJson(moshi: Moshi, writer: JsonWriter) =
        listWriter(moshi, writer, parcelData)
}
