/*
 * Gives empty bodies for these callback events, so a subclass overrides only the ones it needs.
 */
package voip

import app.voip.IVoIpCallback

abstract class VoipCallbackAdapter : IVoIpCallback.Stub() {

    override fun onStateChanged(state: String?) = Unit

    override fun onConnected() = Unit

    override fun onDisconnected() = Unit

    override fun onRinging() = Unit

    override fun onError(error: String?) = Unit

    override fun onMessage(message: String?) = Unit

    override fun onCallEnded() = Unit
}
