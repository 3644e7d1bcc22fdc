package com.priravik.priravik.feature.voip

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.os.IBinder
import app.ui2.AppUtils
import timber.log.Timber
import voip.CallStates
import voip.VoIpServiceConnection
import voip.VoipCallbackAdapter
import voip.stateOf

/**
 * The SIP account of the VoIP call with the driver, kept in the VoIP service process
 * (com.priravik.voiplib.VoIpService).
 *
 * connect binds the service with the credentials as extras (the service's onBind creates the
 * account from them; a later connect while bound only updates the account), then turns the
 * registration on. An incoming call (the account reports the caller's URI) starts the call service,
 * which shows the call. disconnect turns the registration off and unbinds.
 */
class VoIpInteractorImpl(context: Context) : VoIpInteractor {

    private val appContext: Context = context.applicationContext ?: context

    /** Reports of the VoIP service; onStateChanged carries the URI of an incoming call. */
    private val callback = object : VoipCallbackAdapter() {
        override fun onStateChanged(state: String?) {
            startCallService(state)
        }
    }

    private val connection = object : VoIpServiceConnection() {
        override fun onServiceConnected(name: ComponentName?, binder: IBinder) {
            super.onServiceConnected(name, binder)
            runCatching {
                getBoundService()?.registerCallback(callback)
                // stop() resumes the registration of the configured account (registerOnAdd is off)
                getBoundService()?.stop()
            }.onFailure { Timber.tag("VoIP").e(it) }
        }

        override fun onNullBinding(name: ComponentName?) {
            // The service could not load the SIP library or create the account.
            unbindService(appContext)
        }

        override fun onError(error: Throwable) {
            Timber.tag("VoIP").e(error)
        }
    }

    @Synchronized
    override fun connect(login: String?, password: String?, server: String?, stunServer: String?) {
        if (login.isNullOrEmpty() || server.isNullOrEmpty()) return
        val service = connection.getBoundService()
        if (connection.isBound && service != null) {
            // startCall updates the account of the running service with the new credentials
            runCatching {
                service.startCall(login, password.orEmpty(), server)
                service.stop()
            }.onFailure { Timber.tag("VoIP").e(it) }
            return
        }
        val extras = Bundle().apply {
            putString("EXTRA_SIP_USER_AGENT", AppUtils.getUserAgent())
            putString("EXTRA_SIP_LOGIN", login)
            putString("EXTRA_SIP_PASSWORD", password.orEmpty())
            putString("EXTRA_SIP_REG_ADDR", server)
            putString("EXTRA_SIP_STUN_ADDR", stunServer.orEmpty())
        }
        connection.bindService(appContext, extras)
    }

    @Synchronized
    override fun disconnect() {
        connection.getBoundService()?.let { service ->
            runCatching {
                service.unregisterCallback(callback)
                // disconnect() pauses the registration
                service.disconnect()
            }
        }
        connection.unbindService(appContext)
    }

    /** Connected while the service is bound and its account is registered (or in a call). */
    override fun isConnected(): Boolean =
        connection.isBound && connection.getBoundService().stateOf() >= CallStates.READY

    private fun startCallService(peer: String?) {
        runCatching {
            appContext.startService(Intent(appContext, VoIpCallService::class.java).apply {
                putExtra("EXTRA_SIP_PEER_NAME", peer)
            })
        }.onFailure { Timber.tag("VoIP").e(it) }
    }
}
