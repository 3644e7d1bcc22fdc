// Stand-in for part of the ir.dorravo attribution SDK (not served by the registry): the SDK classes that
// the in-tree copy of the SDK (src/main/java/ir/dorravo) builds on. 
package ir.dorravo.session

import ir.dorravo.internal.MetrixException
import ir.dorravo.internal.utils.common.Time

/** One screen of a session: name, when it was entered, and how long it was shown (ms). */
data class SessionActivity(
    val name: String,
    var startTime: Time,
    val originalStartTime: Time,
    var duration: Long
)

class SessionException(message: String, vararg val data: Pair<String, Any?>) : MetrixException(message)

fun interface SessionIdListener {
    fun onSessionIdChanged(sessionId: String)
}

fun interface SessionNumberListener {
    fun onSessionNumberChanged(sessionNumber: Int)
}
