// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.utils.moshi

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import java.lang.reflect.Type

/** Polymorphic adapter: the JSON field [labelKey] names the subtype. */
class RuntimeJsonAdapterFactory<T> private constructor(
    private val baseType: Class<T>,
    private val labelKey: String
) : JsonAdapter.Factory {
    private val labelToType = LinkedHashMap<String, Class<out T>>()

    fun registerSubtype(subtype: Class<out T>, label: String): RuntimeJsonAdapterFactory<T> = apply {
        labelToType[label] = subtype
    }

    override fun create(type: Type, annotations: MutableSet<out Annotation>, moshi: Moshi): JsonAdapter<*>? {
        if (Types.getRawType(type) != baseType || annotations.isNotEmpty()) return null
        val adapters = labelToType.mapValues { moshi.nextAdapter<Any>(this, it.value, annotations) }
        val objectAdapter = moshi.adapter(Any::class.java)
        return object : JsonAdapter<Any>() {
            override fun fromJson(reader: JsonReader): Any? {
                @Suppress("UNCHECKED_CAST")
                val value = objectAdapter.fromJson(reader) as? Map<String, Any?> ?: return null
                val label = value[labelKey] as? String ?: return null
                return adapters[label]?.fromJsonValue(value)
            }

            override fun toJson(writer: JsonWriter, value: Any?) {
                if (value == null) {
                    writer.nullValue()
                    return
                }
                val label = labelToType.entries.firstOrNull { it.value == value.javaClass }?.key
                    ?: throw IllegalArgumentException("Unregistered subtype " + value.javaClass)
                @Suppress("UNCHECKED_CAST")
                val map = (adapters.getValue(label).toJsonValue(value) as Map<String, Any?>).toMutableMap()
                map[labelKey] = label
                objectAdapter.toJson(writer, map)
            }
        }.nullSafe()
    }

    companion object {
        fun <T> of(baseType: Class<T>, labelKey: String) = RuntimeJsonAdapterFactory(baseType, labelKey)
    }
}
