/*
 * Backend stand-in (not the real service): endpoints that only tests (and the start command's user) call.
 *   GET  /test/codes?phone=79001234567       login codes sent to the phone, newest last ({"phone","codes":[...],"last"})
 *   GET  /test/kaspro-code?phone=...         the kaspro wallet confirmation code
 *   GET  /test/orders?phone=...              the phone's orders with their states
 *   POST /test/order/<id>/state?to=DRIVER_SET   moves a trip to a state (SEARCH, OFFERS, DRIVER_SET, ARRIVING,
 *                                            WAITING, IN_PROGRESS, DONE, CANCELLED) and stops its timer
 *   POST /test/order/<id>/advance            one step forward (as the timer would)
 *   POST /test/order/<id>/offer              a driver's offer (ws offer add)
 *   POST /test/order/<id>/chat?text=...      a driver's chat message
 *   POST /test/config?tripStepMs=0&forceUpdate=<message>   0 stops automatic trip steps; forceUpdate makes HELLO
 *                                            ask for an update (empty value clears it)
 *   POST /test/remote-config?key=..&value=..   the config console: the value that the app's next remote config fetch
 *                                            gets for the key (no value: the key is dropped)
 *   POST /test/ws?phone=..&type=dialog&event=set  body: the data object sent to the phone's websocket
 *   POST /test/ticket/<id>/answer?phone=..&text=..  a support answer
 *   POST /test/balance?phone=..&sum=..       credits the account
 *   GET  /test/acks?phone=.. , /test/sent?phone=.. , /test/coords?phone=..  websocket acks, frames, client_coords
 *   GET  /test/log                           the server's log
 *   POST /test/reset                         forgets all users, codes and orders
 *   GET  /test/pay?phone=&sum=&guid= , /test/bind?phone=   the bank pages the app opens (credit / add a card)
 *   GET  /test/page/<name>                   plain pages for links of the login answer
 */
package com.priravik.backend

import io.ktor.http.ContentType

object TestApi {
    @Volatile var forceUpdate: String? = null

    fun handle(r: Req): Any? {
        val seg = r.path.removePrefix("test/").split('/')
        val phone = Store.digits(r.s("phone"))
        fun user() = synchronized(Store) { Store.users[phone] }
        return when (seg[0]) {
            "codes" -> synchronized(Store) { Store.codes.filter { phone.isEmpty() || it.phone == phone } }.let { list ->
                j("phone" to phone, "codes" to list.map { j("code" to it.code, "type" to it.type, "used" to it.used, "at" to it.at) }, "last" to list.lastOrNull()?.code) }
            "kaspro-code" -> j("code" to user()?.kasproCode)
            "orders" -> synchronized(Store) { Store.orders.values.filter { phone.isEmpty() || it.phone == phone } }.map {
                j("id" to it.id, "phone" to it.phone, "state" to it.state.name, "code" to it.state.code, "price" to Models.price(it), "penalty" to it.penalty,
                    "offers" to it.offers.map { f -> f.id }, "driver" to it.driver?.name, "review" to it.review) }
            "order" -> {
                val o = synchronized(Store) { Store.orders[seg.getOrNull(1)?.toLongOrNull()] } ?: return Models.fail("No such order")
                when (seg.getOrNull(2)) {
                    "state" -> { val s = runCatching { TripState.valueOf(r.s("to")!!.uppercase()) }.getOrNull() ?: return Models.fail("Unknown state")
                        o.manual = true; if (s == TripState.OFFERS) o.auction = true; Store.setState(o, s, "test"); Models.ok(o.state.name) }
                    "advance" -> { o.manual = true; Store.next(o)?.let { Store.setState(o, it, "test") }; Models.ok(o.state.name) }
                    "offer" -> Models.ok(Store.addOffer(o).id)
                    "chat" -> { o.chat += ChatMsg(Store.newId(), r.s("text") ?: "I am here", false); Hub.tripChanged(o); Models.ok() }
                    else -> Models.status(o)
                }
            }
            "config" -> {
                r.l("tripStepMs")?.let { Store.tripStepMs = it }
                if (r.query.containsKey("forceUpdate")) forceUpdate = r.s("forceUpdate")
                j("tripStepMs" to Store.tripStepMs, "forceUpdate" to forceUpdate)
            }
            "remote-config" -> { val key = r.s("key") ?: return Models.fail("No key")
                r.s("value")?.let { RemoteConfig.set[key] = it } ?: RemoteConfig.set.remove(key); j("set" to RemoteConfig.set) }
            "ws" -> { val data = r.body; Models.ok(Hub.send(phone, r.s("type") ?: "dialog", r.s("event") ?: "set", data)) }
            "ticket" -> {
                val t = user()?.tickets?.firstOrNull { it.id == seg.getOrNull(1)?.toLongOrNull() } ?: return Models.fail("No such ticket")
                t.messages += TicketMsg("Support", r.s("text") ?: "Answer", unread = true); Models.ok()
            }
            "balance" -> { val u = user() ?: return Models.fail("No such user"); credit(u, r.d("sum") ?: 0.0, "Top-up"); Models.ok(u.balance.toString()) }
            "acks" -> synchronized(Store.acks) { Store.acks.filter { phone.isEmpty() || it.startsWith("$phone ") }.map { it.substringAfter(' ') } }
            "sent" -> synchronized(Hub.sent) { Hub.sent[phone]?.toList().orEmpty() }.let { Text("[" + it.joinToString(",") + "]", ContentType.Application.Json) }
            "coords" -> user()?.lastCoords ?: j()
            "log" -> synchronized(Store.log) { Store.log.joinToString("\n") }
            "reset" -> { Store.reset(); Joint.seed(); forceUpdate = null; Models.ok() }
            "pay" -> { val u = user() ?: return Text("<html><body>Unknown payer</body></html>", ContentType.Text.Html)
                val sum = r.d("sum") ?: 0.0; credit(u, sum, "Card top-up")
                Text("<html><body><h3>Paid ${sum}</h3></body></html>", ContentType.Text.Html) }
            "bind" -> { val u = user() ?: return Text("<html><body>Unknown card holder</body></html>", ContentType.Text.Html)
                val n = "4111111111" + (100000 + u.cards.size * 7 + 1111)
                u.cards.forEach { it.active = false }; u.cards += Card(Store.newId(), n, true)
                Text("<html><body><h3>Card added</h3></body></html>", ContentType.Text.Html) }
            "page" -> Text("<html><body><h3>${seg.getOrNull(1)}</h3><p>Test page of the backend stand-in.</p></body></html>", ContentType.Text.Html)
            "photo" -> Bytes(photo, ContentType.Image.PNG)
            else -> null
        }
    }

    /** A small grey square: the drivers' photo. */
    val photo: ByteArray by lazy {
        val img = java.awt.image.BufferedImage(64, 64, java.awt.image.BufferedImage.TYPE_INT_RGB)
        for (x in 0 until 64) for (y in 0 until 64) img.setRGB(x, y, if ((x - 32) * (x - 32) + (y - 24) * (y - 24) < 196) 0x555555 else 0xBBBBBB)
        java.io.ByteArrayOutputStream().also { javax.imageio.ImageIO.write(img, "png", it) }.toByteArray()
    }

    fun credit(u: User, sum: Double, what: String) {
        u.balance += sum; u.movements += Movement(what, sum)
        if (u.balance >= 0) { u.debt = 0.0; u.debtOrders.clear() } else u.debt = -u.balance
        Store.log("+${u.phone} $what $sum, balance ${u.balance}")
    }
}
