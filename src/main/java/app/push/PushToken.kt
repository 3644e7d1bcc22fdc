/*
 * Holds a push token, the name of its source, and whether it is new.
 */
package app.push

data class PushToken(val token: String, val source: String, val isNew: Boolean)
