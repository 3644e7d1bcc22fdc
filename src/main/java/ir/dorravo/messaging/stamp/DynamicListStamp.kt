package ir.dorravo.messaging.stamp

import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

import ir.dorravo.utils.listWriter

/**
 * Superclass of ListStamps that calculate data dynamically with each Json creation of it.
 */
internal abstract class DynamicListStamp : ListStamp() {

    /**
     * The list is recollected on every serialization, not cached.
     */
    override fun toJson(moshi: Moshi, writer: JsonWriter) =
        listWriter(moshi, writer, collectStampData())
}
