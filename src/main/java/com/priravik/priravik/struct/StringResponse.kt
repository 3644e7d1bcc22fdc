/*
 * Adds one string from the "Value" JSON key to the shared response fields; equality and hash
 * depend only on that string.
 */
package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

class StringResponse(
    @field:SerializedName("Value") val value: String? = null
):  SuccessMessageResponse() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StringResponse) return false

        if (value != other.value) return false

        return true
    }

    /**
     * A null value hashes to 0.
     */
    override fun hashCode(): Int {
        return value?.hashCode() ?: 0
    }

    override fun toString(): String {
        return "StringResponse(value=$value)"
    }
}
