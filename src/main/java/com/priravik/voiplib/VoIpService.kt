/*
 * Runs a bound service that wraps a VoipEndpoint from the native pjsua2 library and exposes it to
 * clients through an IVoIpService binder. onCreate builds a Handler on the creating thread's
 * looper and a network monitor, but only if the library loaded. onBind then creates and
 * initializes the endpoint and registers it with credentials from the intent extras. Nearly all
 * binder calls and endpoint events are posted to broadcastHandler, so account operations and
 * callback fan-out run in order on that one looper thread. IVoIpCallback clients live in a
 * RemoteCallbackList, and onDestroy tears down the monitor, the callbacks, the endpoint and the
 * process.
 */
package com.priravik.voiplib

import android.app.Service
import android.content.Intent
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import android.os.Process
import android.os.RemoteCallbackList
import kotlin.system.exitProcess
import timber.log.Timber
import org.pjsip.pjsua2.IpChangeParam
import app.voip.IVoIpCallback
import app.voip.IVoIpService
import app.voip.VoipEndpoint
import voip.NetworkChangeMonitor

class VoIpService : Service() {

	/**
	 * Evaluated once at construction; a load failure is caught here and only keeps onCreate from
	 * setting up the handler and monitor.
	 */
	private val libLoaded = runCatching { System.loadLibrary("pjsua2") }.isSuccess

	/**
	 * Set only in onCreate when the library loaded; otherwise the first post throws
	 * UninitializedPropertyAccessException.
	 */
	lateinit var broadcastHandler: Handler

	/**
	 * Callbacks whose client process dies are dropped by the list itself; kill in onDestroy drops
	 * the rest.
	 */
	private val callbacks = RemoteCallbackList<IVoIpCallback>()

	/**
	 * Null until onBind initializes it and again after onDestroy; every use goes through ?., so
	 * calls made while it is null do nothing.
	 */
	private var account: VoipEndpoint? = null

	private lateinit var netMonitor: NetworkChangeMonitor

	private val binder = ServiceStub()

	/**
	 * Most methods only post work and return at once, so a client gets no result or exception
	 * back; getState and the callback register and unregister methods instead run directly on the
	 * binder thread.
	 */
	private inner class ServiceStub : IVoIpService.Stub() {

		override fun disconnect() {
			broadcastHandler.post { pauseRegistration() }
		}

		// Yields 1 when there is no account or no state holder, which onNetworkChanged compares
		// against 2.
		override fun getState(): Int =
			account?.getAccount()?.stateHolder?.get() ?: 1

		override fun unregisterCallback(callback: IVoIpCallback?) {
			callback?.let { callbacks.unregister(it) }
			Timber.tag("VoIP").i("Unregister callback")
		}

		override fun release() {
			Timber.tag("VoIP").d("AUDIO CONFIG")
			broadcastHandler.post { invokeAudioConfig() }
		}

		override fun start() {
			broadcastHandler.post { holdCall() }
		}

		override fun pause() {
			broadcastHandler.post { answerCall() }
		}

		override fun startCall(login: String, password: String, registrar: String) {
			broadcastHandler.post { registerAccount(login, password, registrar) }
		}

		override fun setServerAddress(digit: String) {
			broadcastHandler.post { sendDigit(digit) }
		}

		override fun stop() {
			broadcastHandler.post { resumeRegistration() }
		}

		override fun accept() {
			broadcastHandler.post { hangupCall() }
		}

		override fun decline() {
			broadcastHandler.post { rejectBusy() }
		}

		override fun registerCallback(callback: IVoIpCallback?) {
			callback?.let { callbacks.register(it) }
			Timber.tag("VoIP").i("Register callback")
		}

		private fun rejectBusy() {
			// 486 Busy Here
			account?.getAccount()?.hangupWithStatus(486)
		}

		private fun sendDigit(digit: String) {
			account?.getAccount()?.sendDtmf(digit)
		}

		private fun answerCall() {
			account?.getAccount()?.hangupWithStatus()
		}

		private fun registerAccount(login: String, password: String, registrar: String) {
			account?.updateAccount(login, password, registrar)
		}

		// The network monitor is registered together with turning registration on, so network
		// events are delivered only while registration is active.
		private fun resumeRegistration() {
			if (account?.getAccount()?.isRegConfigured() == true) {
				netMonitor.register(applicationContext)
				account?.getAccount()?.setRegistration(true)
			}
		}

		// Mirror of resumeRegistration: the monitor stops first, then registration is switched
		// off, and only if currently registered.
		private fun pauseRegistration() {
			if (account?.getAccount()?.isRegistered() == true) {
				netMonitor.unregister(applicationContext)
				account?.getAccount()?.setRegistration(false)
			}
		}

		private fun hangupCall() {
			account?.getAccount()?.accept()
		}

		private fun holdCall() {
			account?.getAccount()?.answer()
		}
	}

	override fun onBind(intent: Intent): IBinder? {
		account = Result.runCatching {
			VoipEndpoint().apply {
				initialize(intent.getStringExtra("EXTRA_SIP_USER_AGENT"))
			}
		}.onFailure { Timber.tag("VoIP").d(it, "VoIpService - BIND SERVICE") }
			.getOrNull()
		// If initialize threw, account is null, so libGetState() gives null, which is not 2, and
		// no binder is returned.
		if (account?.libGetState() != 2) return null
		return runCatching {
			account?.let {
				// Missing extras become empty strings instead of nulls.
				val login = intent.getStringExtra("EXTRA_SIP_LOGIN").orEmpty()
				val pass = intent.getStringExtra("EXTRA_SIP_PASSWORD").orEmpty()
				val regAddr = intent.getStringExtra("EXTRA_SIP_REG_ADDR").orEmpty()
				val stunAddr = intent.getStringExtra("EXTRA_SIP_STUN_ADDR").orEmpty()
				it.register(login, pass, regAddr, stunAddr, this)
			}
			// The binder is returned only if register did not throw; any throw is logged and bind
			// yields null.
			binder.also { Timber.tag("VoIP").d("VoIpService - Service binding...") }
		}
			.onFailure { Timber.tag("VoIP").e(it) }
			.getOrNull()
	}

	override fun onCreate() {
		super.onCreate()
		// Requires the thread running onCreate to have a looper and the library to be loaded;
		// otherwise handler and monitor stay uninitialized.
		Looper.myLooper()?.takeIf { libLoaded }?.run {
			broadcastHandler = Handler(this)
			netMonitor = NetworkChangeMonitor(::onNetworkChanged)
			Timber.tag("VoIP").d("VoIpService - CREATE SERVICE")
		}
		// Covers every thread in the process: invokeError runs directly instead of being posted,
		// so clients are told before exitProcess, and runCatching keeps a failing callback from
		// skipping the exit.
		Thread.setDefaultUncaughtExceptionHandler { _, e ->
			Timber.tag("VoIP").e(e)
			runCatching { invokeError(e) }
			exitProcess(1)
		}
	}

	override fun onDestroy() {
		netMonitor.unregister(applicationContext)
		callbacks.kill()
		// Endpoint teardown failures are swallowed so super.onDestroy and the process kill still
		// run.
		runCatching {
			account?.let {
				it.libDestroy()
				it.delete()
			}
		}
		// Cleared so tasks still queued on the handler find no account and do nothing.
		account = null
		super.onDestroy()
		// The service runs in its own process, which is ended together with it
		runCatching { Process.killProcess(Process.myPid()) }
	}

	/**
	 * The broadcast functions may be called from any thread; posting keeps every
	 * beginBroadcast/finishBroadcast pair on one thread, since RemoteCallbackList rejects
	 * overlapping broadcasts.
	 */
	fun broadcastPeer(peerUri: String) {
		broadcastHandler.post { invokePeer(peerUri) }
	}

	fun broadcastCallConnected() {
		broadcastHandler.post { invokeCallConnected() }
	}

	fun broadcastCallReleased() {
		broadcastHandler.post { invokeCallReleased() }
	}

	fun broadcastCallHeld() {
		broadcastHandler.post { invokeCallHeld() }
	}

	/**
	 * Logs on the calling thread immediately, then notifies clients later on the handler.
	 */
	fun broadcastError(t: Throwable) {
		Timber.tag("VoIP").e(t)
		broadcastHandler.post { invokeError(t) }
	}

	fun broadcastCallUri(callUri: String) {
		broadcastHandler.post { invokeCallUri(callUri) }
	}

	/**
	 * Errors from handleIpChange are turned into an error broadcast instead of escaping on the
	 * handler thread.
	 */
	private fun applyIpChange() {
		try {
			account?.handleIpChange(IpChangeParam().apply { restartListener = false })
		} catch (e: Exception) {
			broadcastError(e)
		}
	}

	/**
	 * Example: when the network is lost, clients get a call-released broadcast. When it returns
	 * with state 2 or more, the IP change is applied after 300 ms. Otherwise binder.stop() posts
	 * resumeRegistration.
	 */
	private fun onNetworkChanged(isActive: Boolean) {
		Timber.tag("VoIP").d("NETWORK CHANGED!")
		if (!isActive) {
			broadcastCallReleased()
		} else if (binder.state >= 2) {
			broadcastHandler.postDelayed({ applyIpChange() }, 300L)
		} else {
			binder.stop()
		}
	}

	// A failing callback is skipped so that the remaining ones are still notified
	private fun invokePeer(peerUri: String) {
		// The count and the items fetched with getBroadcastItem are a snapshot valid only until
		// finishBroadcast.
		val count = callbacks.beginBroadcast()
		for (i in 0 until count) {
			val callback = callbacks.getBroadcastItem(i)
			runCatching { callback.onError(peerUri) }
		}
		callbacks.finishBroadcast()
	}

	private fun invokeCallConnected() {
		val count = callbacks.beginBroadcast()
		for (i in 0 until count) {
			val callback = callbacks.getBroadcastItem(i)
			runCatching { callback.onRinging() }
		}
		callbacks.finishBroadcast()
	}

	private fun invokeCallReleased() {
		val count = callbacks.beginBroadcast()
		for (i in 0 until count) {
			val callback = callbacks.getBroadcastItem(i)
			runCatching { callback.onCallEnded() }
		}
		callbacks.finishBroadcast()
	}

	private fun invokeCallHeld() {
		val count = callbacks.beginBroadcast()
		for (i in 0 until count) {
			val callback = callbacks.getBroadcastItem(i)
			runCatching { callback.onDisconnected() }
		}
		callbacks.finishBroadcast()
	}

	private fun invokeError(t: Throwable) {
		val count = callbacks.beginBroadcast()
		for (i in 0 until count) {
			val callback = callbacks.getBroadcastItem(i)
			// Clients receive t.toString(), that is, the exception class name plus its message.
			runCatching { callback.onMessage(t.toString()) }
		}
		callbacks.finishBroadcast()
	}

	private fun invokeCallUri(uri: String) {
		val count = callbacks.beginBroadcast()
		for (i in 0 until count) {
			val callback = callbacks.getBroadcastItem(i)
			runCatching { callback.onStateChanged(uri) }
		}
		callbacks.finishBroadcast()
	}

	/**
	 * Like the other broadcasts, a failing callback is skipped so the remaining ones are still
	 * notified.
	 */
	private fun invokeAudioConfig() {
		val count = callbacks.beginBroadcast()
		for (i in 0 until count) {
			runCatching { callbacks.getBroadcastItem(i).onConnected() }
		}
		callbacks.finishBroadcast()
	}
}
