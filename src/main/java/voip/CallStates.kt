/*
 * Integer codes for the voice service state, plus helpers that read a possibly absent service and
 * turn a code into a readable name.
 */
package voip

import app.voip.IVoIpService

@Suppress("unused")
object CallStates {

    const val DISCONNECTED = 0
    const val ERROR = 1
    const val REGISTERING = 2
    const val READY = 3
    const val ESTABLISHING = 4
    const val INCOMING_CALL = 5
    const val IN_CALL = 6

}

/**
 * A null service, or a state getter that throws (for example over a dead binder), both give ERROR.
 */
fun IVoIpService?.stateOf(): Int = runCatching {
    this?.state ?: CallStates.ERROR
}.getOrDefault(CallStates.ERROR)

/**
 * Any code outside 0..6 maps to "?".
 */
fun stateName(state: Int): String = when (state) {
    CallStates.DISCONNECTED -> "DISCONNECTED"
    CallStates.ERROR -> "ERROR"
    CallStates.REGISTERING -> "REGISTERING"
    CallStates.READY -> "READY"
    CallStates.ESTABLISHING -> "ESTABLISHING"
    CallStates.INCOMING_CALL -> "INCOMING_CALL"
    CallStates.IN_CALL -> "IN_CALL"
    else -> "?"
}
