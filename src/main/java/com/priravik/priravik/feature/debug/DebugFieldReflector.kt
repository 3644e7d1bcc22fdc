package com.priravik.priravik.feature.debug

import com.google.gson.Gson
import com.priravik.feature.debugmanager.api.DebugField
import com.google.gson.annotations.SerializedName
import java.lang.reflect.Field

object DebugFieldReflector {

    /**
     * Boxed types are compared because a Kotlin Boolean or Int field that is nullable is declared
     * with the Java object type. A primitive field falls through to Gson.
     */
    private fun parseFieldValue(field: Field, valueStr: String): Any? {
        // Try to parse according to declared field type
        return try {
            when {
                field.type == String::class.java -> valueStr
                // toBoolean never throws: any text other than "true", ignoring case, gives false.
                field.type == Boolean::class.javaObjectType -> valueStr.toBoolean()
                field.type == Int::class.javaObjectType -> valueStr.toInt()
                field.type == Long::class.javaObjectType -> valueStr.toLong()
                field.type == Float::class.javaObjectType -> valueStr.toFloat()
                field.type == Double::class.javaObjectType -> valueStr.toDouble()
                // Fallback to Gson for complex types
                else -> if (valueStr.isNotEmpty()) Gson().fromJson<Any>(valueStr, field.genericType) else null
            }
        } catch (ignored: Throwable) {
            // Any parse failure gives null, which is then written into the field.
            null
        }
    }

    /**
     * Returns a list of Pair<name, className> for all declared fields annotated
     * with JsonName, where name is its non-empty value.
     */
    fun <T> getAnnotatedFields(clazz: Class<T>?): List<Pair<String, String>> {
        val result = mutableListOf<Pair<String, String>>()
        if (clazz != null) {
            try {
                for (field in clazz.declaredFields) {
                    // Use field-local annotation only
                    val jsonName = field.getAnnotation(SerializedName::class.java)
                    if (jsonName?.value?.isNotEmpty() == true) {
                        result.add(Pair(jsonName.value, field.type.simpleName))
                    }
                }
            } catch (ignored: Throwable) {
            }
        }
        return result
    }

    /**
     * Applies debug field values onto a non-null instance of clazz.
     * Matching is done by field annotation JsonName value against DebugField.name.
     */
    fun <T> applyFieldValues(obj: T, clazz: Class<T>, fields: List<DebugField>?): T {
        // A null object, or a null or empty list, is returned unchanged.
        if (obj == null || fields.isNullOrEmpty()) return obj
        try {
            val declaredFields = clazz.declaredFields
            declaredFields.forEach { field ->
                val jsonAnn = field.getAnnotation(SerializedName::class.java)
                val expectedName = jsonAnn?.value
                // For a field without JsonName, expectedName is null, so it only matches a valid
                // entry whose name is null. When names repeat, the first valid entry wins.
                val dbf = fields.firstOrNull { it.isValid && it.name == expectedName }
                if (dbf != null) {
                    try {
                        field.isAccessible = true
                        val parsed = parseFieldValue(field, dbf.value)
                        // A failed set on one field is ignored and the loop goes on with the next.
                        // The same object is returned, changed in place.
                        field.set(obj, parsed)
                    } catch (ignored: Throwable) { }
                }
            }
        } catch (ignored: Throwable) { }
        return obj
    }
}
