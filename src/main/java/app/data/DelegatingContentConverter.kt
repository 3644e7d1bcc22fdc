/*
 * Lets a content converter be handed out before the real one exists. Both conversion calls forward
 * to whichever converter was stored most recently.
 */
package app.data

import io.ktor.http.ContentType
import io.ktor.http.content.OutgoingContent
import io.ktor.serialization.ContentConverter
import io.ktor.util.reflect.TypeInfo
import io.ktor.utils.io.ByteReadChannel
import java.nio.charset.Charset

/**
 * ContentConverter that delegates to a ContentConverter set later via [setSerializer].
 * Returns null while no converter has been set.
 */
class DelegatingContentConverter : ContentConverter {
    private var serializer: ContentConverter? = null

    /**
     * Overwrites any earlier converter. Calls made after this use the new one.
     */
    fun setSerializer(newSerializer: ContentConverter) {
        serializer = newSerializer
    }

    override suspend fun deserialize(
        charset: Charset,
        typeInfo: TypeInfo,
        content: ByteReadChannel,
    ): Any? = serializer?.deserialize(charset, typeInfo, content)

    /**
     * Passes all four arguments through unchanged to the stored converter.
     */
    override suspend fun serializeNullable(contentType: ContentType, charset: Charset, typeInfo: TypeInfo, value: Any?): OutgoingContent? =
        serializer?.serializeNullable(contentType, charset, typeInfo, value)
}
