/*
 * Forwards PJSUA2 call callbacks as messages to the account's handler, so the account handles call
 * events on that handler's looper. An early call state posts MSG_CONNECTED, and a disconnect posts
 * MSG_DISCONNECTED. A media update connects the device microphone and speaker to each active audio
 * stream and then posts MSG_HOLD. Any failure during the media update is posted as MSG_ERROR.
 */
package app.voip

import android.os.Handler
import android.os.Message
import timber.log.Timber
import org.pjsip.pjsua2.Account
import org.pjsip.pjsua2.Call
import org.pjsip.pjsua2.Endpoint
import org.pjsip.pjsua2.OnCallMediaStateParam
import org.pjsip.pjsua2.OnCallStateParam
import org.pjsip.pjsua2.pjmedia_type
import org.pjsip.pjsua2.pjsip_inv_state
import org.pjsip.pjsua2.pjsua_call_media_status
import app.voip.VoIpAccount.Companion.MSG_CONNECTED
import app.voip.VoIpAccount.Companion.MSG_DISCONNECTED
import app.voip.VoIpAccount.Companion.MSG_ERROR
import app.voip.VoIpAccount.Companion.MSG_HOLD

class VoIpCall : Call {
    private val handler: Handler

    constructor(acc: Account, callId: Int, handler: Handler) : super(acc, callId) {
        this.handler = handler
    }

    override fun onCallState(prm: OnCallStateParam?) {
        // If reading the call info throws, the state falls back to 0, which is neither EARLY nor
        // DISCONNECTED, so nothing is posted.
        val state = runCatching {
            this.info.state
        }.getOrDefault(0)
        when (state) {
            pjsip_inv_state.PJSIP_INV_STATE_EARLY -> {
                handler.sendEmptyMessage(MSG_CONNECTED)
            }
            pjsip_inv_state.PJSIP_INV_STATE_DISCONNECTED -> {
                try {
                    // The dump is only logged. An exception while logging or posting is swallowed,
                    // and the disconnect message is then not sent.
                    Timber.tag("VoIP").i(this.dump(true, "") ?: "(dump NULL)")
                    handler.sendEmptyMessage(MSG_DISCONNECTED)
                } catch (e: Throwable) {
                }
            }
            else -> {
            }
        }
    }

    override fun onCallMediaState(prm: OnCallMediaStateParam?) {
        try {
            val ci = this.info!!
            val media = ci.media!!
            var n = media.size()
            for (i in 0 until n) {
                val mi = media[i]
                // Each active audio stream gets two links: the microphone into the call, and the
                // call into the speaker.
                if (mi.type == pjmedia_type.PJMEDIA_TYPE_AUDIO &&
                    mi.status == pjsua_call_media_status.PJSUA_CALL_MEDIA_ACTIVE
                ) {
                    val aud = getAudioMedia(i)!!
                    val adm = Endpoint.instance().audDevManager()!!
                    val mic = adm.captureDevMedia!!
                    mic.startTransmit(aud)
                    val speaker = adm.playbackDevMedia!!
                    aud.startTransmit(speaker)
                }
            }
            handler.sendEmptyMessage(MSG_HOLD)
        } catch (ex: Throwable) {
            Message.obtain(handler, MSG_ERROR, ex).sendToTarget()
        }
    }
}
