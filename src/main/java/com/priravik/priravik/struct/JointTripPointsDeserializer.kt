package com.priravik.priravik.struct

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.reflect.TypeToken
import java.lang.reflect.Type

/**
 * Reads a joint trip's "Points": a JSON array of points, or a route text such as "A - B", whose
 * parts become points carrying only their text.
 */
class JointTripPointsDeserializer : JsonDeserializer<List<JointTripPoint>> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): List<JointTripPoint>? {
        if (json == null || json.isJsonNull) return null
        if (json.isJsonArray) {
            return context.deserialize(json, object : TypeToken<List<JointTripPoint>>() {}.type)
        }
        if (json.isJsonPrimitive) {
            return json.asString.split(" - ", " → ").map { it.trim() }.filter { it.isNotEmpty() }
                .map { JointTripPoint(text = it) }
        }
        return null
    }
}
