/*
 * Represents one SIP account and the single call it can carry. PJSUA2 registration and call
 * callbacks become messages on a handler that runs on the service's broadcast-handler looper,
 * where handleMessage updates an atomic state and notifies the service. The state codes are
 * ordered: none, failed, registering, registered, busy, alerting, held. Checks such as "below
 * registered" depend on that numeric order. Incoming calls are taken only while registered and
 * only from addresses containing srcFilter. After that, accept, answer and hangupWithStatus act on
 * currentCall and post PJSUA2 operations to the same handler. A disconnect message stops the
 * session, frees the call and returns the state to registered.
 */
package app.voip

import android.os.Handler
import android.os.Message
import com.priravik.voiplib.VoIpService
import java.lang.ref.WeakReference
import java.util.concurrent.atomic.AtomicInteger
import timber.log.Timber
import org.pjsip.pjsua2.Account
import org.pjsip.pjsua2.CallOpParam
import org.pjsip.pjsua2.OnIncomingCallParam
import org.pjsip.pjsua2.OnRegStateParam
import org.pjsip.pjsua2.pjsip_inv_state
import org.pjsip.pjsua2.pjsip_role_e
import voip.CallSession
import voip.CallStates
import voip.stateName

class VoIpAccount(srv: VoIpService) : Account(), Handler.Callback {
    companion object {
        internal const val MSG_ACCESS = 0
        internal const val MSG_INCOMING = 1
        internal const val MSG_CONNECTED = 2
        internal const val MSG_HOLD = 3
        internal const val MSG_DISCONNECTED = 4
        internal const val MSG_ERROR = 5

        private const val ACCESS_UNAVAILABLE = 0
        private const val ACCESS_AVAILABLE = 1

        private const val STATE_NONE = 0
        private const val STATE_FAILED = 1
        private const val STATE_REGISTERING = 2
        private const val STATE_REGISTERED = 3
        private const val STATE_BUSY = 4
        private const val STATE_ALERTING = 5
        private const val STATE_HELD = 6

        private const val SIP_OK = 200
        private const val SIP_DECLINE = 603
        private const val SIP_RINGING = 180

        private fun sendRinging(call: VoIpCall) {
            val prm = CallOpParam()
            prm.statusCode = SIP_RINGING
            call.answer(prm)
        }

        private fun sendHangup(call: VoIpCall, status: Int) {
            val prm = CallOpParam()
            prm.statusCode = status
            call.hangup(prm)
        }

        private fun sendOk(call: VoIpCall) {
            val prm = CallOpParam()
            prm.statusCode = SIP_OK
            call.answer(prm)
        }
    }

    /**
     * The service is held weakly. Apart from building the handler, each use checks get() for null,
     * so broadcasts are skipped once the service is gone.
     */
    private val serviceRef = WeakReference(srv)

    /**
     * Construction throws a NullPointerException if the service or its broadcast handler is
     * already gone, because the looper is forced non-null.
     */
    private val handler = Handler(serviceRef.get()?.broadcastHandler?.looper!!, this)

    private var currentCall: VoIpCall? = null
    private var session: CallSession? = null

    val stateHolder = object : CallStateHolder {
        override fun setState(newState: Int) {
            // getAndSet returns the previous state atomically, so the check below sees the state
            // this transition came from.
            val oldState = state.getAndSet(newState)
            Timber.tag("VoIP").i("STATE: ${stateName(oldState)} -> ${stateName(newState)}")
            // A failure while a call is in progress drops the call
            if (newState == STATE_FAILED && oldState > STATE_REGISTERED) {
                // Only states above registered (busy, alerting, held) count as in progress.
                // hangupWithStatus returns at once if there is no current call.
                hangupWithStatus()
            }
        }

        override fun get(): Int {
            return state.get()
        }
    }

    var srcFilter = ""
    private val state = AtomicInteger(STATE_NONE)

    /**
     * The status defaults to 603 Decline. The hangup itself is posted to the handler, so PJSUA2 is
     * called on its looper. If scheduling throws, the error is broadcast and a disconnect message
     * is queued to clean up.
     */
    fun hangupWithStatus(status: Int = SIP_DECLINE) {
        val call = currentCall ?: return
        try {
            // Clears pending connected and hold messages on the shared handler before the hangup
            // is queued; queued incoming or disconnect events are kept.
            handler.removeMessages(MSG_CONNECTED)
            handler.removeMessages(MSG_HOLD)
            stateHolder.setState(STATE_BUSY)
            handler.post {
                sendHangup(call, status)
            }
        } catch (ex: Exception) {
            serviceRef.get()?.broadcastError(ex)
            handler.sendEmptyMessage(MSG_DISCONNECTED)
        }
    }

    /**
     * Sends 180 Ringing for the current call, creates a fresh CallSession that sendDtmf and the
     * disconnect path use, and marks the call as alerting.
     */
    fun accept() {
        val call = currentCall ?: return
        try {
            handler.post {
                sendRinging(call)
            }
            session = CallSession()
            stateHolder.setState(STATE_ALERTING)
            serviceRef.get()?.broadcastPeer("TAXI")
        } catch (ex: Exception) {
            serviceRef.get()?.broadcastError(ex)
            handler.sendEmptyMessage(MSG_DISCONNECTED)
        }
    }

    fun answer() {
        val call = currentCall ?: return
        try {
            stateHolder.setState(STATE_BUSY)
            serviceRef.get()?.broadcastCallConnected()
            val ci = call.info
            // 200 OK is sent only when this side received the call and the call is still in the
            // early state. For other roles or states, only the local state and the broadcast
            // change.
            if (ci.role == pjsip_role_e.PJSIP_ROLE_UAS && ci.state == pjsip_inv_state.PJSIP_INV_STATE_EARLY) {
                handler.post {
                    sendOk(call)
                }
            }
        } catch (ex: Exception) {
            serviceRef.get()?.broadcastError(ex)
            handler.sendEmptyMessage(MSG_DISCONNECTED)
        }
    }

    override fun onRegState(prm: OnRegStateParam?) {
        try {
            if (prm != null && prm.code == SIP_OK) {
                // A 200 reply means access is available. arg2 then carries whether registration is
                // active (1 or 0), and handleMessage maps that to REGISTERED or NONE.
                val status = if (info.regIsActive) 1 else 0
                Message.obtain(handler, MSG_ACCESS, ACCESS_AVAILABLE, status).sendToTarget()
            } else {
                Message.obtain(handler, MSG_ACCESS, ACCESS_UNAVAILABLE, 0).sendToTarget()
            }
        } catch (ex: Throwable) {
            serviceRef.get()?.broadcastError(ex)
            Message.obtain(handler, MSG_ACCESS, ACCESS_UNAVAILABLE, 0).sendToTarget()
        }
    }

    override fun onIncomingCall(prm: OnIncomingCallParam?) {
        // This method ignores any call that arrives while the state is not exactly REGISTERED,
        // including calls during another call.
        if (stateHolder.get() != STATE_REGISTERED) {
            return
        }
        val address = runCatching {
            prm!!.rdata!!.srcAddress!!
        }.getOrDefault("")
        try {
            // Only calls whose source address matches the configured filter are taken
            if (srcFilter.isNotEmpty() && address.contains(srcFilter) &&
                state.compareAndSet(STATE_REGISTERED, STATE_ALERTING)) {
                val call = VoIpCall(this, prm!!.callId, handler)
                handler.obtainMessage(MSG_INCOMING, call).sendToTarget()
            }
        } catch (ex: Exception) {
            handler.obtainMessage(MSG_ERROR, ex).sendToTarget()
        }
    }

    fun isRegistered(): Boolean {
        return runCatching {
            info.regIsActive
        }.getOrDefault(false)
    }

    /**
     * Renewal moves NONE or FAILED to REGISTERING and leaves registered or in-call states alone.
     * The state becomes REGISTERED only when onRegState reports success through the handler.
     */
    override fun setRegistration(renew: Boolean) {
        try {
            if (renew) {
                val s = stateHolder.get()
                if (s < STATE_REGISTERING) {
                    stateHolder.setState(STATE_REGISTERING)
                }
            }
            super.setRegistration(renew)
        } catch (ex: Exception) {
            serviceRef.get()?.broadcastError(ex)
        }
    }

    fun isRegConfigured(): Boolean {
        return runCatching {
            info.regIsConfigured
        }.getOrDefault(false)
    }

    /**
     * Failures sending DTMF on the call are ignored, and the digits are still played on the
     * session when one exists.
     */
    fun sendDtmf(digits: String) {
        currentCall?.let {
            runCatching {
                it.dialDtmf(digits)
            }
        }
        session?.playDigits(digits)
    }

    override fun handleMessage(msg: Message): Boolean {
        try {
            when (msg.what) {
                MSG_ACCESS -> if (msg.arg1 == ACCESS_AVAILABLE) {
                    if (msg.arg2 == 1) {
                        // This guard stops a re-registration from resetting an active call's
                        // alerting, busy or held state to registered.
                        if (stateHolder.get() < STATE_REGISTERED) {
                            stateHolder.setState(STATE_REGISTERED)
                        }
                    } else {
                        stateHolder.setState(STATE_NONE)
                    }
                } else {
                    stateHolder.setState(STATE_FAILED)
                }
                MSG_INCOMING -> {
                    currentCall = msg.obj as VoIpCall
                    stateHolder.setState(STATE_ALERTING)
                    val uri = currentCall!!.info?.remoteUri ?: ""
                    serviceRef.get()?.broadcastCallUri(uri)
                }
                MSG_HOLD -> {
                    stateHolder.setState(STATE_HELD)
                    serviceRef.get()?.broadcastCallHeld()
                }
                MSG_DISCONNECTED -> {
                    // The state passes through BUSY and ends at REGISTERED, so the next incoming
                    // call can be accepted. The native call object is deleted and cleared last.
                    stateHolder.setState(STATE_BUSY)
                    session?.stop()
                    session = null
                    serviceRef.get()?.broadcastCallReleased()
                    stateHolder.setState(STATE_REGISTERED)
                    currentCall?.delete()
                    currentCall = null
                }
                MSG_ERROR -> {
                    stateHolder.setState(STATE_FAILED)
                    serviceRef.get()?.broadcastError(msg.obj as? Throwable ?: Exception("Unknown VoIP error"))
                }
            }
        } catch (ex: Throwable) {
            serviceRef.get()?.broadcastError(ex)
        }
        // Every message is reported as handled, including codes that have no branch here.
        return true
    }

    interface CallStateHolder {
        fun setState(newState: Int)
        fun get(): Int
    }

}
