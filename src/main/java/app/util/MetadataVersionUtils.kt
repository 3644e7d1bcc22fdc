package app.util

import kotlin.reflect.jvm.internal.impl.metadata.deserialization.MetadataVersion
import kotlin.reflect.jvm.internal.impl.serialization.deserialization.DeserializationConfiguration

/**
 * Any metadataVersion that is not a MetadataVersion yields the default instance.
 */
fun DeserializationConfiguration.getMetadataVersionOrDefault(): MetadataVersion {
    val version = metadataVersion
    return if (version is MetadataVersion) {
        version
    } else {
        MetadataVersion.INSTANCE
    }
}
