package app.util

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion as JvmMetadataVersion
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationConfiguration

/**
 * Any binaryVersion that is not a JvmMetadataVersion yields the default instance.
 */
fun DeserializationConfiguration.getMetadataVersionOrDefault(): JvmMetadataVersion {
    val version = metadataVersion
    return if (version is JvmMetadataVersion) {
        version
    } else {
        JvmMetadataVersion.INSTANCE
    }
}
