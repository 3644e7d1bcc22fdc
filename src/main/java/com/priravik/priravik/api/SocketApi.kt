/*
 * Keeps one OkHttp WebSocket to a server, sends serialized contracts over it, and routes incoming
 * messages to the trip, auction, VoIP and interactor layers. createConnection launches a job on an
 * IO scope that builds a request carrying the token and phone headers and attaches a
 * SocketListener. onOpen marks the link live and registers this instance with WebSocketInteractor,
 * while onFailure clears that state and schedules another createConnection. The shared fields are
 * volatile because listener callbacks and coroutines reach them from different threads. Location
 * updates start or stop with the count of active rides in status messages, and each location fix
 * is sent back as a coordinates contract.
 */
package com.priravik.priravik.api

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import app.analytics3.SocketAnalytics
import app.common.withExceptionHandler
import app.interactor.AuctionInteractor
import app.interactor.TripsApi
import app.interactor.WebSocketInteractor
import app.model.MenuState
import app.model.ServiceDialogSuggestion
import app.model.SipAuthData
import app.model2.LoginResponse
import app.network2.NetworkLogger
import app.offer.OfferRemovedContract
import com.priravik.priravik.feature.voip.VoIpInteractor
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.LinkItem
import com.priravik.priravik.struct.PushMessage
import com.priravik.priravik.struct.ShortJointTrip
import com.priravik.priravik.struct.SocketToolkit
import com.priravik.priravik.struct.TripsResponse
import com.priravik.priravik.struct.WebSocketMessageContract
import com.priravik.priravik.struct.auction.AuctionOffer
import com.priravik.priravik.struct.initialize
import com.priravik.priravik.struct.status.Status
import com.priravik.tools.remoteconfig.RemoteConfigManager
import debug.DebugKey
import debug.DebugManager
import location.BaseLocationCenterListener
import location.LocationCenter
import location.LocationRequests
import timber.log.Timber
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.WebSocket
import okhttp3.WebSocketListener
import okio.ByteString
import ride.util.RideFilters
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import com.google.gson.reflect.TypeToken

class SocketApi(
    private val context: Context,
    private val webSocketClient: OkHttpClient,
    private val debugManager: DebugManager,
    private val webSocketInteractor: WebSocketInteractor,
    private val tripsInteractor: TripsApi,
    private val auctionInteractor: AuctionInteractor,
    private val locationCenter: LocationCenter,
    private val voIpInteractor: VoIpInteractor,
    private val remoteConfigManager: RemoteConfigManager,
    private val networkLogger: NetworkLogger,
    private val analytics: SocketAnalytics,
) {

    /**
     * SupervisorJob keeps one failing child, such as a trip save, from cancelling the other
     * launches in this scope, including a pending reconnect.
     */
    private val scope = CoroutineScope((SupervisorJob() + Dispatchers.IO).withExceptionHandler())
    /**
     * Non-null while a connection is being attempted or is open; createConnection will not start
     * another while it is set, and only onFailure and closeWebSocketConnection clear it.
     */
    @Volatile private var webSocket: WebSocket? = null
    @Volatile private var retryCount: Int = 0
    /**
     * True only between onOpen and a failure or close; closeWebSocketConnection does nothing while
     * it is false, so it never closes a socket that has not opened yet.
     */
    @Volatile private var connected: Boolean = false
    /**
     * session and phone are kept so that the reconnect scheduled in onFailure can repeat the last
     * connection with the same login and header.
     */
    @Volatile private var session: LoginResponse? = null
    @Volatile private var phone: String? = null

    /**
     * connectJob lets createConnection run one connect attempt at a time; reconnectJob holds the
     * delayed retry so it can be cancelled or replaced.
     */
    private var connectJob: Job? = null
    private var reconnectJob: Job? = null

    private val locationListener = object : BaseLocationCenterListener() {
        override fun onLocationUpdated(location: Location?) {
            handleLocation(location)
        }
    }

    private fun handleLocation(location: Location?) {
        // Null fixes are dropped rather than sent.
        location ?: return
        sendContract(WebSocketMessageContract.fromClientCoordinates(location))
    }

    /**
     * Returns true only when a socket exists, the message is non-null and send accepts it;
     * OkHttp's send returns false once the socket is closing or closed. Only accepted messages are
     * logged, and any exception is printed and reported as false.
     */
    private fun sendRaw(message: String?): Boolean {
        webSocket ?: return false
        message ?: return false

        try {
            if (webSocket?.send(message) != true) return false
            networkLogger.logRequest(message)
            return true
        } catch (e: Throwable) {
            e.printStackTrace()
        }
        return false
    }

    private fun sendContractReply(contract: WebSocketMessageContract) {
        // Only messages with a non-empty guid get a reply; the reply goes through sendRaw
        // directly, so it is not written to the debug log.
        val guid = contract.messageGuid ?: return
        if (guid.isEmpty()) {
            return
        }
        val msg = WebSocketMessageContract.serializeData(contract.toReply())
        sendRaw(msg)
    }

    @SuppressLint("MissingPermission")
    private fun startLocationUpdates() {
        // Without coarse location permission no receiver is added, so no coordinates are sent and
        // no error is raised.
        if (context.packageManager.checkPermission(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                context.packageName
            ) == PackageManager.PERMISSION_GRANTED
        ) {
            locationCenter.addReceiver(locationListener)
            LocationRequests.requestUpdates(locationCenter, null)
        }
    }

    private fun stopLocationUpdates() {
        // Called whether or not a receiver was added, for example on every failure.
        locationCenter.removeReceiver(locationListener)
    }

    /**
     * @param socketToolkit 値がnullの場合、LoginResponse?.socketToolkitが使用されます。
     * @param phone 'CS-Phone' のヘッダーの値としてのユーザーの電話番号。
     */
    fun createConnection(
        loginResponse: LoginResponse?,
        socketToolkit: SocketToolkit?,
        phone: String,
        force: Boolean
    ) {
        // While a connect job is still active, the call is deferred until that job finishes and
        // then rerun with the same arguments. Only one job builds a socket at a time, and a
        // deferred call that runs after a socket exists stops at the webSocket check.
        if (connectJob?.isActive == true) {
            connectJob?.invokeOnCompletion {
                createConnection(loginResponse, socketToolkit, phone, force)
            }
            return
        }

        connectJob = scope.launch {
            Timber.tag(LOGGER_TAG).d("createConnection")

            // Only an explicit false disables the connection; any other value, null included, goes
            // on.
            if (debugManager.getValue(DebugKey.WebSocketConnection) == false) {
                Timber.tag(LOGGER_TAG).d("createConnection - disabled in debug menu")
                return@launch
            }

            // If
            // this is already disconnected and
            // (the connection attempts haven't exceeded the threshold OR force)
            // then create the connection
            if (webSocket != null || !(retryCount <= 2 || force)) {
                // With retryCount 0, 1 or 2 a non-forced call proceeds; at 3 only force = true
                // gets through, and an existing socket blocks both kinds.
                Timber.tag(LOGGER_TAG).d("createConnection - already connected or retries exceeded (retries=%d)", retryCount)
                return@launch
            }

            // session is stored before the toolkit checks, so even a call that stops below changes
            // what later reconnects will use.
            session = loginResponse
            // An explicit toolkit wins over the one in the login response; a missing or blank url
            // or token ends the job silently without counting an attempt.
            val sockToolkit = socketToolkit ?: loginResponse?.socketToolkit ?: return@launch
            val websocketUrl = sockToolkit.url ?: return@launch
            if (websocketUrl.isBlank()) {
                return@launch
            }
            val csToken = sockToolkit.token ?: return@launch
            if (csToken.isBlank()) {
                return@launch
            }

            Timber.tag(LOGGER_TAG).d("start websocket connection")
            this@SocketApi.phone = phone

            val request = Request.Builder()
                .url(websocketUrl)
                .addHeader("CS-Token", csToken)
                .addHeader("CS-Phone", phone)
                .build()
            // newWebSocket returns at once and connects in the background, with the result
            // reported through SocketListener; the field is set now so a second call sees a socket
            // in progress.
            val newWebSocket = webSocketClient.newWebSocket(request, SocketListener())
            this@SocketApi.webSocket = newWebSocket
            // Counts attempts, not failures, and only onOpen or closeWebSocketConnection reset
            // it. Three attempts that never open leave it at 3, so the next non-forced call is
            // skipped.
            retryCount++
        }
    }

    /**
     * Serializes the contract and logs its type, event and data only when sendRaw accepted it.
     */
    fun sendContract(contract: WebSocketMessageContract) {
        val message = WebSocketMessageContract.serializeData(contract)
        if (sendRaw(message)) {
            Timber.tag(LOGGER_TAG)
                .d("ws -> ${contract.messageType} ${contract.messageEvent} --- ${contract.messageData}")
        }
    }

    fun closeWebSocketConnection() {
        if (connected && webSocket != null) {
            Timber.tag(LOGGER_TAG).i("ws closeWebSocketConnection()")

            // Cancelling the reconnect job keeps a pending retry from reopening the connection
            // that is being closed here.
            connectJob?.cancel()
            reconnectJob?.cancel()

            stopLocationUpdates()
            // Code 1000 is a normal closure; the field is cleared afterwards, so the later
            // onClosing for this socket fails the identity check and does not close twice.
            webSocket?.close(1000, "disconnect")
            webSocket = null
            connected = false
            webSocketInteractor.setConnection(null, false)

            // 接続試行回数をリセットする。
            retryCount = 0
        }
    }

    /**
     * Inner class so its callbacks can read and reset the fields of the enclosing SocketApi.
     */
    inner class SocketListener : WebSocketListener() {

        override fun onOpen(webSocket: WebSocket, response: Response) {
            Timber.tag(LOGGER_TAG).d("ws is open")
            networkLogger.logResponse(response)
            analytics.onConnected()
            connected = true
            reconnectJob = null
            webSocketInteractor.setConnection(this@SocketApi, true)
            // Resetting here gives every later drop three more non-forced attempts.
            retryCount = 0

            Timber.tag(LOGGER_TAG).d("Requesting 'api/v1/status'")
            // Refresh the 'api/v1/status' for the trip data.
            scope.launch { tripsInteractor.getTrips(true, true, true) }
        }

        override fun onMessage(webSocket: WebSocket, text: String) {
            networkLogger.logBody(text)

            val contract = WebSocketMessageContract.parseMessage(text)
            // Unparseable text is reported to analytics as null and gets no reply.
            if (contract == null) {
                analytics.onMessage(null)
                return
            }
            analytics.onMessage(contract)
            // The reply is sent before dispatch, so the server gets it even when the payload later
            // fails to convert.
            sendContractReply(contract)

            Timber.tag(LOGGER_TAG).d("ws <- ${contract.messageType} ${contract.messageEvent} --- ${text}")

            // false when the message carries no usable data
            val handled = run handled@{
                // Result is false only when a payload is missing or fails to convert; unknown
                // types and events count as handled.
                when (contract.messageType) {
                    "shutdown" -> {
                        closeWebSocketConnection()
                        true
                    }

                    "ping" -> {
                        // The server's ping is answered by sending a ping contract with event
                        // "set" and no data.
                        sendContract(WebSocketMessageContract.create("ping", "set", null))
                        true
                    }

                    "offer" -> {
                        when (contract.messageEvent) {
                            "add" -> {
                                val data = contract.dataAs(AuctionOffer::class.java) ?: return@handled false
                                auctionInteractor.addOffer(data)
                                true
                            }

                            "del" -> {
                                val data =
                                    contract.dataAs(OfferRemovedContract::class.java) ?: return@handled false
                                auctionInteractor.removeOffer(data.offerId)
                                true
                            }

                            else -> {
                                true
                            }
                        }
                    }

                    "status" -> {
                        when (contract.messageEvent) {
                            "set" -> {
                                // A TypeToken is needed because List<Status> cannot be named by a
                                // plain class object.
                                val data = contract.dataAsType(object : TypeToken<List<Status>>() {})
                                    ?: return@handled false
                                // Work runs on the IO scope, and any exception from the ride count
                                // or the save is swallowed.
                                scope.launch {
                                    try {
                                        // Any active ride turns location reporting on, none turns
                                        // it off; the same pattern recurs for the other trip
                                        // messages.
                                        if (RideFilters.countActiveRides(data) > 0) startLocationUpdates() else stopLocationUpdates()
                                        tripsInteractor.saveTrips(data, true)
                                    } catch (e: Throwable) {
                                        // failures are ignored
                                    }
                                }
                                true
                            }

                            "delete_one" -> {
                                val data = contract.dataAs(KeyValue::class.java) ?: return@handled false
                                val orderId = data.value
                                // An absent or empty order id counts as unhandled.
                                if (orderId == null || orderId.isEmpty()) {
                                    return@handled false
                                }
                                scope.launch {
                                    try {
                                        // toLong throws on a non-numeric id such as "abc", and the
                                        // catch below swallows that.
                                        tripsInteractor.resetTrip((data.value ?: "").toLong())
                                    } catch (e: Throwable) {
                                        // failures are ignored
                                    }
                                }
                                true
                            }

                            else -> {
                                /*not implemented*/
                                true
                            }
                        }
                    }

                    "status_all_v1" -> {
                        val data =
                            contract.dataAsType(object : TypeToken<TripsResponse>() {}) ?: return@handled false
                        // This launch has no try block, so an exception here is left to the
                        // scope's exception handler.
                        scope.launch {
                            if (RideFilters.countActiveRides(data.allTrips) > 0) startLocationUpdates() else stopLocationUpdates()
                            // Incremental changes are applied before the full trip list is saved.
                            tripsInteractor.applyTripChanges(data.lastChanges)
                            tripsInteractor.saveTrips(data.allTrips, true)
                        }
                        true
                    }

                    "SharedIntercityOrder_Changed" -> {
                        // A single changed trip is wrapped in a one-item list so the same ride
                        // count and save path apply.
                        val data =
                            contract.dataAsType(object : TypeToken<ShortJointTrip>() {})
                                ?: return@handled false
                        scope.launch {
                            try {
                                val trips = listOf(data)
                                if (RideFilters.countActiveRides(trips) > 0) startLocationUpdates() else stopLocationUpdates()
                                tripsInteractor.saveTrips(trips, true)
                            } catch (e: Throwable) {
                                // failures are ignored
                            }
                        }
                        true
                    }

                    "sip" -> {
                        when (contract.messageEvent) {
                            "set" -> {
                                // SIP credentials from the server are passed straight to the VoIP
                                // layer; "remove" disconnects it.
                                val data = contract.dataAs(SipAuthData::class.java) ?: return@handled false
                                voIpInteractor.connect(
                                    data.login,
                                    data.password,
                                    data.registrar,
                                    data.stun
                                )
                                true
                            }

                            "remove" -> {
                                voIpInteractor.disconnect()
                                true
                            }

                            else -> {
                                true
                            }
                        }
                    }

                    "service_dialog" -> {
                        val data = contract.dataAs(ServiceDialogSuggestion::class.java) ?: return@handled false
                        webSocketInteractor.sendMessage(data)
                        true
                    }

                    "menu_state" -> {
                        // Unlike its neighbours this case forwards the converted data even when it
                        // is null and still counts as handled.
                        webSocketInteractor.sendMessage(contract.dataAs(MenuState::class.java))
                        true
                    }

                    "browser" -> {
                        val data = contract.dataAs(LinkItem::class.java) ?: return@handled false
                        webSocketInteractor.sendMessage(data)
                        true
                    }

                    "dialog" -> {
                        val host = contract.dataAs(PushMessage::class.java) ?: return@handled false
                        // The push message is tagged with the Dialogue channel before it is shown.
                        webSocketInteractor.receiveUniversalDialog(host.initialize(PushMessage.Channel.Dialogue))
                        true
                    }

                    else -> true
                }
            }

            if (!handled) {
                // Unhandled messages get a second analytics call with null after the earlier one
                // with the contract.
                analytics.onMessage(null)
            }
        }

        override fun onMessage(webSocket: WebSocket, bytes: ByteString) {
            Timber.tag(LOGGER_TAG).d("ws received data: $bytes")
            // Binary frames are decoded as UTF-8 and take the same path as text frames.
            onMessage(webSocket, bytes.utf8())
        }

        override fun onFailure(webSocket: WebSocket, throwable: Throwable, response: Response?) {
            Timber.tag(LOGGER_TAG).d("ws failure. Exception message: %s", throwable.message ?: "")

            networkLogger.onError(throwable)
            analytics.onConnectionError(throwable)

            // Failures of a socket that is no longer current are logged but leave the state alone,
            // so a stale socket cannot clear a newer one.
            if (webSocket !== this@SocketApi.webSocket) return
            this@SocketApi.webSocket = null
            connected = false
            webSocketInteractor.setConnection(null, false)

            stopLocationUpdates()

            reconnectJob?.cancel()
            // Any earlier retry is cancelled so at most one is pending.
            reconnectJob = scope.launch {
                val delayMs = try {
                    // The delay comes from remote config: "3000" waits three seconds before
                    // reconnecting, while a missing or non-numeric value gives 0 and reconnects at
                    // once.
                    val delayStr = remoteConfigManager.getCachedString("webSocketErrorReconnectDelayMs")
                    delayStr?.toLong() ?: 0L
                } catch (e: Throwable) {
                    0L
                }
                if (delayMs > 0) {
                    Timber.tag(LOGGER_TAG).d("delaying reconnection by: %d milliseconds", delayMs)
                    delay(delayMs)
                }
                // Reconnects are never forced, so after three attempts that never open, retries
                // stop until onOpen or a forced call; a missing phone becomes an empty header
                // value.
                createConnection(session, null, phone ?: "", false)
            }
        }

        override fun onClosing(webSocket: WebSocket, code: Int, reason: String) {
            Timber.tag(LOGGER_TAG).d("ws closing [code = $code reason = $reason]")
            // A closing handshake from the server on the current socket tears the connection down
            // locally.
            if (webSocket !== this@SocketApi.webSocket) return
            closeWebSocketConnection()
        }

        override fun onClosed(webSocket: WebSocket, code: Int, reason: String) {
            Timber.tag(LOGGER_TAG).d("ws closed [code = $code reason = $reason]")
            // Only reports the close to analytics; state was already cleared in onClosing or
            // closeWebSocketConnection.
            analytics.onDisconnected(code, reason)
        }
    }

    companion object {
        const val LOGGER_TAG = "WebSocketService"
    }

}
