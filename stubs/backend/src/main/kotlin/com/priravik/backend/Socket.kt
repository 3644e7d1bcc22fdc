/*
 * Backend stand-in (not the real service): the websocket of the app's SocketApi. The app connects to the
 * SocketToolkit Url of the login answer with the CS-Token and CS-Phone headers; frames are
 * {type, event, data, guid} with data a JSON string. Every frame the server sends carries a guid and the app
 * acknowledges it with type "reply"; acks are kept for the tests. Pushes: status / status_all_v1 as trips
 * change, offer add/del, sip set/remove, menu_state, dialog, SharedIntercityOrder_Changed; the app sends
 * client_coords and ping.
 */
package com.priravik.backend

import com.google.gson.Gson
import com.google.gson.JsonObject
import io.ktor.server.websocket.DefaultWebSocketServerSession
import io.ktor.websocket.CloseReason
import io.ktor.websocket.Frame
import io.ktor.websocket.close
import io.ktor.websocket.readText
import java.util.UUID

object Hub {
    private val gson = com.google.gson.GsonBuilder().disableHtmlEscaping().create()
    private val sessions = mutableMapOf<String, MutableList<DefaultWebSocketServerSession>>()
    /** Frames sent, per phone, newest last (for the tests). */
    val sent = mutableMapOf<String, MutableList<String>>()

    suspend fun serve(session: DefaultWebSocketServerSession) {
        val token = session.call.request.headers["CS-Token"]
        val phone = Store.digits(session.call.request.headers["CS-Phone"])
        val user = synchronized(Store) { Store.users.values.firstOrNull { it.socketToken == token } }
        if (user == null || (phone.isNotEmpty() && phone != user.phone)) {
            Store.log("ws refused (token $token, phone $phone)")
            session.close(CloseReason(CloseReason.Codes.VIOLATED_POLICY, "bad token"))
            return
        }
        synchronized(sessions) { sessions.getOrPut(user.phone) { mutableListOf() } += session }
        Store.log("ws open for +${user.phone}")
        send(user.phone, "menu_state", "set", menuState(user))
        pushTrips(user)
        try {
            for (frame in session.incoming) {
                if (frame !is Frame.Text) continue
                val text = frame.readText()
                val msg = runCatching { gson.fromJson(text, JsonObject::class.java) }.getOrNull() ?: continue
                val type = msg.get("type")?.takeIf { !it.isJsonNull }?.asString
                val guid = msg.get("guid")?.takeIf { !it.isJsonNull }?.asString
                val data = msg.get("data")?.takeIf { !it.isJsonNull }?.asString
                when (type) {
                    "reply" -> synchronized(Store.acks) { Store.acks += "${user.phone} $guid" }
                    "client_coords" -> {
                        user.lastCoords = runCatching { gson.fromJson(data, Map::class.java) as Map<String, Any?> }.getOrNull()
                        Store.log("client_coords +${user.phone}: $data")
                    }
                    "ping" -> {}
                    else -> Store.log("ws <- +${user.phone}: $text")
                }
            }
        } finally {
            synchronized(sessions) { sessions[user.phone]?.remove(session) }
            Store.log("ws closed for +${user.phone}")
        }
    }

    fun connected(phone: String) = synchronized(sessions) { sessions[phone]?.isNotEmpty() == true }

    /** Sends one frame to every socket of the phone; returns its guid. */
    fun send(phone: String, type: String, event: String, data: Any?): String {
        val guid = UUID.randomUUID().toString()
        val text = gson.toJson(j("type" to type, "event" to event, "data" to (if (data == null) null else gson.toJson(data)), "guid" to guid))
        val list = synchronized(sessions) { sessions[phone]?.toList().orEmpty() }
        for (s in list) s.outgoing.trySend(Frame.Text(text))
        synchronized(sent) { sent.getOrPut(phone) { mutableListOf() }.let { it += text; if (it.size > 500) it.removeAt(0) } }
        if (list.isNotEmpty()) Store.log("ws -> +$phone $type/$event")
        return guid
    }

    fun menuState(u: User): J {
        val unreadTickets = u.tickets.sumOf { t -> t.messages.count { it.unread } }
        val active = Store.ordersOf(u).count { !it.state.finished }
        return j("countAll" to unreadTickets + active, "itemsStates" to listOf(
            j("type" to "tickets", "count" to unreadTickets), j("type" to "trips", "count" to active)))
    }

    /**
     * status/set holds the unfinished trips and [changed] even once it is finished: the app merges the list into its stored
     * trips, so a trip left out keeps its older stored status (which can win over the status_all_v1 handled beside it).
     */
    fun pushTrips(u: User, changed: Order? = null) {
        val orders = Store.ordersOf(u)
        send(u.phone, "status", "set", orders.filter { !it.state.finished || it.id == changed?.id }.map { Models.status(it) })
        send(u.phone, "status_all_v1", "set", Models.trips(u, null))
    }

    fun tripChanged(o: Order) {
        val u = Store.user(o.phone)
        pushTrips(u, o)
        send(o.phone, "menu_state", "set", menuState(u))
    }
}
