package com.priravik.priravik.struct

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type

/**
 * Reads a ticket footer: an object with Title and Text, or a plain text, which becomes the
 * footer's text.
 */
class TicketFooterDeserializer : JsonDeserializer<TicketMessagesResponse.Footer> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): TicketMessagesResponse.Footer? {
        if (json == null || json.isJsonNull) return null
        if (json.isJsonObject) {
            val o = json.asJsonObject
            return TicketMessagesResponse.Footer(
                title = o.get("Title")?.takeIf { !it.isJsonNull }?.asString,
                text = o.get("Text")?.takeIf { !it.isJsonNull }?.asString,
            )
        }
        return TicketMessagesResponse.Footer(text = json.asString)
    }
}

/**
 * Reads who wrote a ticket message as a number: 0 for the user, 1 (or the number sent) for
 * support. Names are accepted too ("Client"/"User" = 0, anything else = 1).
 */
class TicketSenderTypeDeserializer : JsonDeserializer<Int> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): Int? {
        if (json == null || json.isJsonNull) return null
        val p = json.asJsonPrimitive
        if (p.isNumber) return p.asInt
        val text = p.asString
        text.toIntOrNull()?.let { return it }
        return if (text.equals("Client", true) || text.equals("User", true)) 0 else 1
    }
}

/** Reads a count or flag as a number: true = 1, false = 0, numbers and numeric texts as they are. */
class IntFlagDeserializer : JsonDeserializer<Int> {
    override fun deserialize(json: JsonElement?, typeOfT: Type?, context: JsonDeserializationContext): Int? {
        if (json == null || json.isJsonNull) return null
        val p = json.asJsonPrimitive
        if (p.isBoolean) return if (p.asBoolean) 1 else 0
        if (p.isNumber) return p.asInt
        val text = p.asString
        return text.toIntOrNull() ?: text.toBooleanStrictOrNull()?.let { if (it) 1 else 0 }
    }
}
