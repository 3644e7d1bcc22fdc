package com.priravik.priravik.feature.voip

/**
 * The SIP account of the VoIP call with the driver: SocketApi connects it when the websocket sends
 * "sip"/"set" credentials and disconnects it on "sip"/"remove"; CallMethodsViewModel offers the
 * VoIP call only while it is connected.
 */
interface VoIpInteractor {
    fun connect(login: String?, password: String?, server: String?, stunServer: String?)
    fun disconnect()
    fun isConnected(): Boolean
}
