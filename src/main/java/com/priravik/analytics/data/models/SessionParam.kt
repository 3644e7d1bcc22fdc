/*
 * Typed session parameters, each wrapping one value; the sealed hierarchy lets toString match
 * exhaustively.
 */
package com.priravik.analytics.data.models

sealed class SessionParam {
    class IdBase(val value: Int): SessionParam()
    class IdLogin(val value: Int): SessionParam()
    class Locale(val value: String): SessionParam()
    class Udid(val value: String): SessionParam()
    class Location(val value: android.location.Location?): SessionParam()

    /**
     * A null location prints as "Location [null null]", since both coordinates are read with safe
     * calls.
     */
    override fun toString(): String {
        return when(this) {
            is IdLogin -> "IdLogin [$value]"
            is IdBase -> "IdBase [$value]"
            is Udid -> "Udid [$value]"
            is Locale -> "Locale [$value]"
            is Location -> "Location [${value?.latitude} ${value?.longitude}]"
        }
    }
}
