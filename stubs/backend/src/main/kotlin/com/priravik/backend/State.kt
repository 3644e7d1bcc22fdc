/*
 * Backend stand-in (not the real service): the server's state. Users and their login codes, sessions,
 * favourites, cards, account, kaspro wallet, emergency phones, tickets, promo codes; orders and the trip
 * state machine that moves an order from search to done (by time, or by the test control endpoints).
 * Every change of an order is pushed to the user's websocket (status, status_all_v1).
 */
package com.priravik.backend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.UUID
import java.util.concurrent.atomic.AtomicLong

class Code(val phone: String, val code: String, val type: String, val token: String, val at: Long = System.currentTimeMillis(), var used: Boolean = false)

class Card(val id: Long, val number: String, var active: Boolean)

class Movement(val description: String, val amount: Double, val date: Long = System.currentTimeMillis())

class Ticket(val id: Long, val typeId: Int, val orderId: Long?, val created: Long = System.currentTimeMillis()) {
    val messages = mutableListOf<TicketMsg>()
    var closed = false
    var rating: String? = null
    /** When the ticket last changed (a message, its closing), as its LastUpdate tells the app. */
    var updated = created
}

/** A ticket message; [orderId] is the ride the user attached with it. */
class TicketMsg(val sender: String, val text: String, val at: Long = System.currentTimeMillis(), var unread: Boolean = false, val orderId: Long? = null)

class Favorite(val id: Long, var name: String?, var comment: String?, var color: String?, var points: List<Map<String, Any?>>,
               var tariffIds: List<Int>?, var position: Int)

class User(val phone: String) {
    var authKey: String = UUID.randomUUID().toString().replace("-", "")
    val socketToken: String = UUID.randomUUID().toString()
    val phoneId: Long = Store.ids.incrementAndGet()
    var cityId: Int? = null
    var name: String? = null
    var surname: String? = null
    var patronymic: String? = null
    var email: String? = null
    var birth: String? = null
    var gender: String? = null
    var cpf: String? = null
    var deleted = false
    var pin: String = "1234"
    var balance = 0.0
    var debt = 0.0
    val debtOrders = mutableListOf<Long>()
    val movements = mutableListOf<Movement>()
    val cards = mutableListOf<Card>()
    var kasproAccountId: String? = null
    var kasproBalance = 0.0
    var kasproCode: String? = null
    var kasproConfirmed = false
    val emergency = linkedMapOf<Long, Pair<String, String>>()
    val favorites = mutableListOf<Favorite>()
    val history = mutableListOf<Address>()
    val promoCodes = mutableListOf<String>()
    val myPromo: String = "FRIEND" + (1000 + phoneId)
    val tickets = mutableListOf<Ticket>()
    var pushToken: String? = null
    val messageStatus = linkedMapOf<String, String>()
    var installReferrer: String? = null
    var lastCoords: Map<String, Any?>? = null
    val hiddenOrders = mutableSetOf<Long>()
    val requiredFields get() = listOfNotNull(if (name.isNullOrBlank()) "NAME" else null)
}

/** Trip states, in order; the code is what Status.StatusCode carries. */
enum class TripState(val code: String, val text: String) {
    SEARCH("ENTERED", "Looking for a car"),
    OFFERS("ENTERED", "Drivers' offers"),
    DRIVER_SET("DRIVER_SET", "Driver assigned"),
    ARRIVING("DRIVER_ARRIVING", "Driver is on the way"),
    WAITING("WAIT_CLIENT", "Driver is waiting"),
    IN_PROGRESS("IN_PROGRESS", "On the way"),
    DONE("DONE", "Trip completed"),
    CANCELLED("CANCELED", "Trip cancelled");

    val finished get() = this == DONE || this == CANCELLED
}

class Offer(val id: String, val driver: Driver, val price: Double, val feedMin: Int, val timeoutAt: Long)

class Driver(val id: Long, val name: String, val phone: String, val car: String, val plate: String, var lat: Double, var lon: Double)

class ChatMsg(val id: Long, val text: String, val fromClient: Boolean, val at: Long = System.currentTimeMillis(), var read: Boolean = false)

class Order(val id: Long, val phone: String, val cityId: Int?, var points: List<Point>, var rawPoints: List<Any?>,
            var tariffId: Int, var optionIds: MutableSet<Int>, var comment: String?, var paymentMethodId: Int?,
            var preOrderDate: String?) {
    val created = System.currentTimeMillis()
    var state = TripState.SEARCH
    var stateAt = System.currentTimeMillis()
    var price = 0.0
    var ownPrice: Double? = null
    var auction = false
    val offers = mutableListOf<Offer>()
    var driver: Driver? = null
    val chat = mutableListOf<ChatMsg>()
    var review: Map<String, Any?>? = null
    var penalty = 0.0
    var cancelReason: String? = null
    var waitExtraMin = 0
    var searchExtraMin = 0
    var clientGoingOut = false
    var paid = false
    var speedUp = 0.0
    var manual = false
    /** A pre-order's time (ms), parsed from the order's Date ("dd.MM.yyyy HH:mm" or ISO); the search starts 15 min before. */
    val preAt: Long? = preOrderDate?.let { d -> listOf("dd.MM.yyyy HH:mm", "yyyy-MM-dd'T'HH:mm:ss", "yyyy-MM-dd HH:mm")
        .firstNotNullOfOrNull { f -> runCatching { SimpleDateFormat(f, Locale.US).parse(d)!!.time }.getOrNull() } }
    val currency get() = Data.currency[Data.country(Data.city(cityId)).id] ?: ""
}

object Store {
    val ids = AtomicLong(1000)
    val users = linkedMapOf<String, User>()
    val codes = mutableListOf<Code>()
    val orders = linkedMapOf<Long, Order>()
    val acks = mutableListOf<String>()
    val log = mutableListOf<String>()
    /** Milliseconds between automatic trip steps; 0 = only the test control endpoints move trips. */
    @Volatile var tripStepMs: Long = (System.getProperty("backend.tripStepMs") ?: "8000").toLong()

    fun log(line: String) {
        val l = "[backend] " + SimpleDateFormat("HH:mm:ss.SSS", Locale.US).format(Date()) + " " + line
        synchronized(log) { log += l; if (log.size > 2000) log.removeAt(0) }
        println(l)
    }

    @Synchronized fun reset() { users.clear(); codes.clear(); orders.clear(); acks.clear() }

    @Synchronized fun user(phone: String): User = users.getOrPut(phone) { User(phone) }

    @Synchronized fun byAuth(authKey: String?, phone: String?): User? {
        if (authKey.isNullOrBlank()) return null
        val u = users.values.firstOrNull { it.authKey == authKey } ?: return null
        return if (phone.isNullOrBlank() || digits(phone) == u.phone) u else null
    }

    fun digits(s: String?) = s.orEmpty().filter { it in '0'..'9' }

    fun newId() = ids.incrementAndGet()

    @Synchronized fun newCode(phone: String, type: String): Code {
        val code = (1000 + java.util.Random().nextInt(9000)).toString()
        val c = Code(phone, code, type, UUID.randomUUID().toString())
        codes += c
        log("code for +$phone by $type: $code")
        return c
    }

    /** Checks a code (the newest unused one for the phone, or any pending one when the phone is unknown). */
    @Synchronized fun confirm(phone: String?, code: String?, token: String?): User? {
        val c = codes.lastOrNull { !it.used && (phone.isNullOrBlank() || it.phone == phone) &&
            ((code != null && it.code == code) || (token != null && it.token == token)) &&
            System.currentTimeMillis() - it.at < 10 * 60_000 } ?: return null
        c.used = true
        val u = user(c.phone)
        u.authKey = UUID.randomUUID().toString().replace("-", "")
        u.deleted = false
        log("+${c.phone} confirmed, auth key ${u.authKey}")
        return u
    }

    fun ordersOf(u: User) = synchronized(this) { orders.values.filter { it.phone == u.phone && it.id !in u.hiddenOrders } }

    // region trip engine

    val drivers = listOf(
        Driver(501, "Ivan", "79001110001", "Kia Rio white", "A123BC", 0.0, 0.0),
        Driver(502, "Aliya", "77001110002", "Toyota Camry black", "777KZ02", 0.0, 0.0),
        Driver(503, "Rustam", "79001110003", "Skoda Octavia grey", "K456MN", 0.0, 0.0),
    )

    fun setState(o: Order, s: TripState, why: String) {
        synchronized(this) {
            if (o.state == s) return
            o.state = s
            o.stateAt = System.currentTimeMillis()
            // A driver comes with DRIVER_SET, or with a later state that a trip was moved to straight.
            if (s >= TripState.DRIVER_SET && !s.finished && o.driver == null) {
                o.driver = drivers[(o.id % drivers.size).toInt()].let {
                    Driver(it.id, it.name, it.phone, it.car, it.plate, o.points.first().lat + 0.01, o.points.first().lon + 0.01) }
            }
            if (s == TripState.ARRIVING || s == TripState.WAITING) o.driver?.let { it.lat = o.points.first().lat; it.lon = o.points.first().lon }
            if (s == TripState.IN_PROGRESS) o.driver?.let { it.lat = o.points.last().lat; it.lon = o.points.last().lon }
            if (s == TripState.DONE) {
                val u = user(o.phone)
                val total = (o.ownPrice ?: o.price) + o.speedUp
                if (o.paymentMethodId == 2) {
                    u.balance -= total; u.movements += Movement("Trip ${o.id}", -total)
                    if (u.balance < 0) { u.debt = -u.balance; u.debtOrders += o.id }
                }
            }
            if (s == TripState.OFFERS && o.offers.isEmpty()) addOffer(o)
        }
        log("order ${o.id} -> ${s.name} ($why)")
        Hub.tripChanged(o)
        // The SIP credentials go with every change of a trip that has a driver (the app keeps or renews its account).
        if (o.driver != null && !s.finished) Hub.send(o.phone, "sip", "set", j("Login" to "client${o.id}", "Password" to "sip-${o.id}",
            "Server" to "127.0.0.1", "StunServer" to "127.0.0.1"))
        if (s.finished) Hub.send(o.phone, "sip", "remove", null)
    }

    fun addOffer(o: Order): Offer {
        val d = drivers[(o.offers.size + o.id.toInt()) % drivers.size]
        val offer = Offer(UUID.randomUUID().toString(), d, Math.round((o.ownPrice ?: o.price) * (1.0 + 0.05 * o.offers.size)).toDouble(),
            3 + o.offers.size * 2, System.currentTimeMillis() + 60_000)
        synchronized(this) { o.offers += offer }
        Hub.send(o.phone, "offer", "add", offerJson(o, offer))
        log("order ${o.id}: offer ${offer.id} from ${d.name} at ${offer.price}")
        return offer
    }

    fun offerJson(o: Order, f: Offer): J = j("Id" to f.id, "Car" to f.driver.car + " " + f.driver.plate, "FeedTime" to "${f.feedMin} min",
        "Distance" to "${f.feedMin / 2 + 1} km", "Price" to "${f.price.toLong()} ${o.currency}", "TimeoutAt" to f.timeoutAt / 1000,
        "Duration" to 60L, "Waiting" to false, "Timestamp" to System.currentTimeMillis())

    /** The next state an order moves to by itself, or null when it waits for the client. */
    fun next(o: Order): TripState? = when (o.state) {
        TripState.SEARCH -> if (o.auction) TripState.OFFERS else TripState.DRIVER_SET
        TripState.OFFERS -> null
        TripState.DRIVER_SET -> TripState.ARRIVING
        TripState.ARRIVING -> TripState.WAITING
        TripState.WAITING -> TripState.IN_PROGRESS
        TripState.IN_PROGRESS -> TripState.DONE
        else -> null
    }

    fun tick() {
        val step = tripStepMs
        if (step <= 0) return
        val now = System.currentTimeMillis()
        val due = synchronized(this) { orders.values.filter { !it.manual && !it.state.finished && now - it.stateAt >= step &&
            (it.state != TripState.SEARCH || it.preAt == null || it.preAt - now < 15 * 60_000) } }
        for (o in due) {
            if (o.state == TripState.OFFERS) { if (o.offers.size < 3 && now - o.stateAt >= step) { addOffer(o); o.stateAt = now }; continue }
            if (o.state == TripState.WAITING && !o.clientGoingOut && now - o.stateAt < step * 2) continue
            next(o)?.let { setState(o, it, "time") }
        }
    }

    // endregion
}
