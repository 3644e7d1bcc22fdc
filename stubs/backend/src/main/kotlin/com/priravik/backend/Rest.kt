/*
 * Backend stand-in (not the real service): the REST calls api/[<lang>/]vN/... of the app's ApiAction.kt
 * (the language segment is dropped before matching), and the helpers for trips, favourites, promo codes,
 * tickets, profile, kaspro and joint trips that both kinds of call use.
 */
package com.priravik.backend

import com.google.gson.JsonElement
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod

object Rest {
    private const val SPEED_UP_STEP = 10.0
    private const val SPEED_UP_MAX = 200.0
    private fun autoSpeedUp(o: Order) = Math.ceil(o.price * 0.2 / SPEED_UP_STEP) * SPEED_UP_STEP
    private fun m(path: String, pattern: String): List<String>? =
        Regex("^" + pattern.replace("{}", "([^/]+)") + "$").matchEntire(path)?.groupValues?.drop(1)

    fun handle(r: Req, p: String): Any? {
        m(p, "api/v6/login")?.let { return hello(r) }
        m(p, "api/v{}/send_events/{}/start")?.let { (_, app) -> return Collector.start(app) }
        m(p, "api/v{}/send_events/{}")?.let { (_, app) -> return Collector.batch(r, app) }
        m(p, "api/v2/countries")?.let { return Data.countries.map { Data.countryJson(it) } }
        m(p, "api/v2/login/code/types")?.let {
            return Models.ok(null, "Types" to listOf(
                j("Method" to "sms", "Type" to "Sms", "Title" to "SMS", "Default" to true),
                j("Method" to "call", "Type" to "VoiceCall", "Title" to "Voice call", "Default" to false),
                j("Method" to "whatsapp", "Type" to "WhatsApp", "Title" to "WhatsApp", "Default" to false)))
        }
        m(p, "api/v2/login/code/{}/send")?.let { (type) -> return sendCode(r, type) }
        m(p, "api/v2/login/code/{}/confirm")?.let { (type) ->
            val phone = Store.digits(r.s("phone") ?: r.header("phone")).ifEmpty { null }
            // Firebase phone-auth: the app has checked the number with Firebase and sends its token.
            val u = if (type == "Firebase" && !r.s("token").isNullOrBlank() && phone != null) Store.user(phone).also { it.deleted = false }
                else Store.confirm(phone, r.s("code"), r.s("token"))
            if (u == null) return Models.fail("Wrong or expired code", "-1")
            return Models.ok(null, "AuthKey" to u.authKey)
        }
        m(p, "api/v1/required-fields/edit")?.let { return editProfile(r, r.need()) }
        m(p, "api/v1/profile/delete")?.let {
            val u = r.need()
            val pin = r.s("pin")
            // No PIN yet: a code is sent to the phone and asked for.
            if (pin.isNullOrEmpty()) { Store.newCode(u.phone, "Sms"); return Models.ok("Enter the code we sent to +${u.phone}") }
            val lastCode = synchronized(Store) { Store.codes.lastOrNull { it.phone == u.phone }?.code }
            return if (pin == u.pin || pin == lastCode) { u.deleted = true; Store.log("+${u.phone} deleted the profile"); Models.ok("The profile will be deleted") }
            else Models.fail("Wrong PIN")
        }
        m(p, "api/v1/profile/recover")?.let { r.need().deleted = false; return Models.ok("The profile is recovered") }
        m(p, "api/v1/checkcpf")?.let {
            val u = r.need(); val cpf = Store.digits(r.s("cpf"))
            return if (cpf.length != 11) Models.fail("Wrong CPF") else { u.cpf = cpf; u.birth = r.s("dateBirth") ?: u.birth; Models.ok("CPF confirmed") }
        }
        m(p, "api/v1/IdentityRequirements")?.let {
            // The user's country asks for the CPF until one is confirmed; a card binding asks for it too, and there the card
            // being linked may confirm the identity instead.
            val u = r.need(); val country = Data.country(Data.city(u.cityId))
            val required = country.cpfRequired && u.cpf == null
            val binding = r.s("place") == "CardBinding"
            return j("CanSkip" to false, "SkipAvailable" to false, "CardAvailable" to binding, "CardRequired" to binding,
                "CpfRequired" to required, "NeedConfirmIdentity" to (required && r.s("place") != "Default"), "Required" to required)
        }
        m(p, "api/v1/addresses/map")?.let { return mapAddresses(r) }
        m(p, "api/v2/addresses/map")?.let { return mapAddresses(r) }

        // prices and orders
        m(p, "api/v2/order/price/calculate")?.let { return Trips.calculate(r, null) }
        m(p, "api/v2/order/{}/price/calculate")?.let { (id) -> return Trips.calculate(r, Trips.order(r, id.toLongOrNull())) }
        m(p, "api/v1/order/price/calculate")?.let { return Trips.details(r, null) }
        m(p, "api/v1/order/{}/price/calculate")?.let { (id) -> return Trips.details(r, Trips.order(r, id.toLongOrNull())) }
        m(p, "api/v1/order/price/calculate-for-tariffs")?.let { return Trips.perTariff(r, false) }
        m(p, "api/v1/order/price/calculate-for-carriers")?.let { return Trips.perTariff(r, true) }
        m(p, "api/v1/order/create")?.let { return Trips.create(r) }
        m(p, "api/v1/order/suggestion-by-comment")?.let {
            val text = r.s("comment") ?: r.s("Comment") ?: ""
            val hit = Data.search(text.split(' ').firstOrNull { it.length > 3 }, null).firstOrNull()
            Store.log("suggestion for the comment \"$text\": ${hit?.title ?: "none"}")
            // A suggestion is a message the app shows; with none the answer is empty (the app shows every message it parses).
            return if (hit == null) Text("", ContentType.Application.Json)
            else j("messagetype" to "order_suggestion", "messageid" to Store.newId().toString(), "message" to "Go to ${hit.title}?")
        }
        m(p, "api/v1/order/cancel/types")?.let {
            return Models.ok(null, "Title" to "Why do you cancel?", "Type" to "List",
                "Reasons" to Data.cancelReasons.mapIndexed { i, (k, v) -> j("Id" to i + 1, "Key" to k, "Value" to v) })
        }
        m(p, "api/v1/order/{}/cancel")?.let { (id) -> return Trips.withOrder(r, id) { Trips.cancel(r, it) } }
        m(p, "api/v1/order/{}/cancel/confirmation")?.let { (id) -> return Trips.withOrder(r, id) { o ->
            r.s("reasonId")?.let { rid -> o.cancelReason = Data.cancelReasons.firstOrNull { it.first == rid }?.second ?: rid }
            Trips.penaltyInfo(o) } }
        m(p, "api/v1/order/{}/cancel/confirmation/back")?.let { (id) -> return Trips.withOrder(r, id) { o ->
            Store.log("order ${o.id}: penalty screen button ${r.s("code")}")
            // "confirm" (the button whose Cancel flag is false) accepts the terms: the app then asks the reason and cancels the
            // trip with it (CANCEL_ORDER, which takes the penalty); "back" keeps it.
            Models.ok(if (r.s("code") == "confirm") "The penalty is accepted" else "The trip goes on") } }
        m(p, "api/v1/order/{}/edit")?.let { (id) -> return Trips.withOrder(r, id) { Trips.edit(r, it) } }
        m(p, "api/v1/order/{}/price/edit")?.let { (id) -> return Trips.withOrder(r, id) { o ->
            val price = r.d("price")
            if (o.state != TripState.SEARCH && o.state != TripState.OFFERS) Models.fail("The price can no longer be changed")
            else if (price == null || price < Data.tariff(o.tariffId)!!.minPrice) Models.fail("The price is too low")
            else { o.ownPrice = price; Hub.tripChanged(o); Models.ok() }
        } }
        m(p, "api/v1/order/{}/options/set")?.let { (id) -> return Trips.withOrder(r, id) { o ->
            if (o.state.finished) Models.fail("The trip is over") else {
                o.optionIds = Trips.optionIds(r.json("options")).toMutableSet()
                o.price = Pricing.price(Data.tariff(o.tariffId)!!, o.points, o.optionIds); Hub.tripChanged(o); Models.ok()
            }
        } }
        // Speeding up a search: a manual surcharge in SPEED_UP_STEP steps up to SPEED_UP_MAX, or the automatic one.
        m(p, "api/v1/order/{}/search-driver/speed-up")?.let { (id) -> return Trips.withOrder(r, id) { o ->
            if (o.state != TripState.SEARCH && o.state != TripState.OFFERS) Models.fail("The search is over")
            else Models.ok(null, "IsAutoSearchVisible" to 1, "IsAutoSearchEnable" to 1, "Price" to Models.price(o),
                "PriceFormat" to "${Models.price(o).toLong()} ${o.currency}", "LocalTariffCategoryCode" to "CAR",
                "Manually" to j("Min" to SPEED_UP_STEP, "Max" to SPEED_UP_MAX, "Step" to SPEED_UP_STEP),
                "Automatic" to j("Price" to autoSpeedUp(o)))
        } }
        m(p, "api/v1/order/{}/search-driver/speed-up/{}")?.let { (id, mode) -> return Trips.withOrder(r, id) { o ->
            val add = when (mode) {
                "automatic" -> autoSpeedUp(o)
                "manually" -> r.i("index")?.takeIf { it in 0..((SPEED_UP_MAX - SPEED_UP_STEP) / SPEED_UP_STEP).toInt() }?.let { it * SPEED_UP_STEP }
                else -> null
            }
            if (o.state != TripState.SEARCH && o.state != TripState.OFFERS) Models.fail("The search is over")
            else if (add == null) Models.fail("Choose how to speed up the search")
            else { o.speedUp += add; o.stateAt -= Store.tripStepMs / 2; Hub.tripChanged(o); Models.ok("The search is sped up by ${add.toLong()} ${o.currency}") }
        } }
        m(p, "api/v1/order/{}/call/{}/types")?.let { (id) ->
            // A joint trip's passenger calls its driver.
            Joint.trips[id.toLongOrNull()]?.takeIf { r.user?.phone in it.passengers }?.let { return Models.ok(null, "CallContacts" to listOf(Joint.driverContact(it))) }
            return Trips.withOrder(r, id) { o ->
            val d = o.driver
            if (d == null || o.state.finished) Models.fail("No driver yet")
            else Models.ok(null, "CallContacts" to listOf(j("Success" to true, "Id" to 1, "ContactId" to 1, "Title" to "Driver ${d.name}",
                "Name" to d.name, "OrderId" to o.id, "Phone" to d.phone, "Methods" to listOfNotNull(
                    j("Type" to "Phone", "Name" to "Call", "Phone" to d.phone, "CallTo" to "driver", "Direct" to true),
                    j("Type" to "CallBack", "Name" to "Call me back", "CallTo" to "driver", "NeedConfirmation" to true, "ConfirmationText" to "The driver will call you"),
                    if (r.b("sip")) j("Type" to "Sip", "Name" to "Free call", "CallTo" to "driver") else null))))
        } }
        m(p, "api/v1/status")?.let { return Models.trips(r.need(), r.l("orderId")) }

        // account
        m(p, "api/v1/account/debt")?.let { val u = r.need()
            return Models.ok(null, "Title" to if (u.debt > 0) "You have a debt" else "No debt", "Amount" to String.format(java.util.Locale.US, "%.2f", u.debt),
                "Text" to if (u.debt > 0) "Top up your account to settle it" else "") }
        m(p, "api/v1/account/debt/orders")?.let { val u = r.need()
            return Models.ok(null, "Items" to u.debtOrders.mapNotNull { Store.orders[it] }.map { o -> j("OrderId" to o.id, "Date" to Models.shortDate(o.created),
                "Route" to o.points.joinToString(" → ") { it.title }, "Sum" to String.format(java.util.Locale.US, "%.2f", if (o.state == TripState.CANCELLED) o.penalty else Models.price(o))) }) }

        // emergency phones
        m(p, "api/v1/emergency-phones")?.let { val u = r.need()
            if (r.method == HttpMethod.Post) {
                val phone = Store.digits(r.s("phone"))
                return if (phone.length < 10 || r.s("name").isNullOrBlank()) Models.fail("Name and phone are needed")
                else if (u.emergency.size >= 5) Models.fail("At most 5 contacts")
                else { u.emergency[Store.newId()] = r.s("name")!! to phone; Models.ok() }
            }
            return Models.ok(null, "Description" to "These people get a message when you press the SOS button",
                "Phones" to u.emergency.map { (id, v) -> j("Id" to id, "Name" to v.first, "Phone" to v.second) }, "CanAdd" to (u.emergency.size < 5))
        }
        m(p, "api/v1/emergency-phones/{}")?.let { (id) -> val u = r.need(); val key = id.toLongOrNull()
            if (key == null || key !in u.emergency) return Models.fail("No such contact")
            if (r.method == HttpMethod.Delete) { u.emergency.remove(key); return Models.ok() }
            u.emergency[key] = (r.s("Name") ?: u.emergency[key]!!.first) to (Store.digits(r.s("Phone")).ifEmpty { u.emergency[key]!!.second })
            return Models.ok()
        }

        // tickets
        m(p, "api/v1/tickets")?.let { return Tickets.list(r.need(), r.l("orderId")) }
        m(p, "api/v1/ticket/{}/messages")?.let { (id) -> return Tickets.messages(r.need(), id.toLongOrNull()) }
        m(p, "api/v1/ticket/{}/messages/rating/change")?.let { (id) -> val t = r.need().tickets.firstOrNull { it.id == id.toLongOrNull() }
            return if (t == null) Models.fail("No such ticket") else { t.rating = r.s("rating"); t.closed = true; t.updated = System.currentTimeMillis(); Models.ok("Thank you!") } }

        // joint trips
        m(p, "api/v1/shared-intercity/search/count")?.let { return Models.ok(null, "Count" to jointSearch(r).size) }
        m(p, "api/v1/shared-intercity/search")?.let { return Models.ok(null, "Trips" to jointSearch(r).map { t -> j("Id" to t.id, "Oid" to t.id.toInt(),
            "Date" to Models.date(t.at), "Points" to "${t.from.name} - ${t.to.name}", "SeatsCount" to t.free, "PriceDetails" to Joint.priceDetails(t)) }) }
        m(p, "api/v1/shared-intercity/orders/{}")?.let { (id) -> val t = Joint.trips[id.toLongOrNull()] ?: return Models.fail("No such trip")
            return Joint.info(t, r.user) }
        m(p, "api/v1/shared-intercity/order/{}/enter")?.let { (id) -> val u = r.need(); val t = Joint.trips[id.toLongOrNull()] ?: return Models.fail("No such trip")
            val seats = r.i("reservedSeats") ?: 1
            val mine = t.passengers[u.phone] ?: 0
            if (seats < 1 || seats - mine > t.free) return Models.fail("Not enough free seats")
            t.passengers[u.phone] = seats
            Hub.send(u.phone, "SharedIntercityOrder_Changed", "set", Joint.short(t, u)); return Models.ok("Seats reserved") }
        m(p, "api/v1/shared-intercity/order/{}/leave")?.let { (id) -> val u = r.need(); val t = Joint.trips[id.toLongOrNull()] ?: return Models.fail("No such trip")
            if (t.passengers.remove(u.phone) == null) return Models.fail("You are not in this trip")
            // A trip the user left is no longer theirs: it is dropped from their trips (status/delete_one).
            Hub.send(u.phone, "status", "delete_one", j("Key" to "orderId", "Value" to t.id.toString())); return Models.ok("You left the trip") }

        // kaspro
        m(p, "api/v1/kaspro/code/request")?.let { val u = r.need()
            u.kasproCode = (1000 + java.util.Random().nextInt(9000)).toString(); u.kasproConfirmed = false
            Store.log("kaspro code for +${u.phone}: ${u.kasproCode}"); return Models.ok("Code sent") }
        m(p, "api/v1/kaspro/code/confirm")?.let { val u = r.need()
            return if (u.kasproCode != null && r.s("code") == u.kasproCode) { u.kasproConfirmed = true; Models.ok() } else Models.fail("Wrong code") }
        m(p, "api/v1/kaspro/account/create")?.let { val u = r.need()
            if (!u.kasproConfirmed) return Models.fail("Confirm the phone first")
            if (r.s("name").isNullOrBlank()) return Models.fail("Name is needed")
            if (u.kasproAccountId == null) u.kasproAccountId = "KP" + u.phoneId
            return kaspro(u) }
        m(p, "api/v1/kaspro/account")?.let { return kaspro(r.need()) }
        m(p, "api/v1/kaspro/account/refresh")?.let { return kaspro(r.need()) }
        m(p, "api/v1/kaspro/top-up-methods")?.let { val u = r.need()
            val account = u.kasproAccountId ?: ""
            fun steps(vararg texts: String) = texts.map { j("Text" to it) }
            return Models.ok(null, "Pages" to listOf(j("Name" to "Bank transfer", "Types" to listOf(j("Type" to "VA", "Name" to "Virtual account",
                "AccountId" to account, "HeaderText" to "Transfer to your virtual account",
                "Instruction" to steps("Open your bank's app", "Choose a transfer to a virtual account", "Enter the account number above and the sum"),
                "FooterText" to "Any bank"))),
                j("Name" to "Minimart", "Types" to listOf("Alfamart", "Indomaret").map { shop -> j("Type" to shop.uppercase(), "Name" to shop,
                    "AccountId" to account, "HeaderText" to "Top up at the $shop checkout",
                    "Instruction" to steps("Tell the cashier you top up a Kaspro wallet", "Give the account number above and the sum", "Pay and keep the receipt")) })))
        }
        return null
    }

    fun kaspro(u: User): J = if (u.kasproAccountId == null) Models.fail("No wallet yet", "WALLET_NEED_REGISTRATION")
        else Models.ok(null, "AccountId" to u.kasproAccountId, "Phone" to u.phone, "Balance" to String.format(java.util.Locale.US, "%.2f", u.kasproBalance), "AccountType" to "Basic")

    private fun jointSearch(r: Req): List<Joint.Trip> {
        fun place(name: String): Int? {
            val e = r.json(name)?.takeIf { it.isJsonObject }?.asJsonObject ?: return null
            e.get("PlaceId")?.takeIf { !it.isJsonNull }?.asInt?.let { return it }
            val lat = e.get("Latitude")?.takeIf { !it.isJsonNull }?.asDouble; val lon = e.get("Longitude")?.takeIf { !it.isJsonNull }?.asDouble
            return Data.nearestCity(lat, lon)?.id
        }
        return Joint.search(place("from"), place("to"), r.s("date"), r.user?.phone)
    }

    private fun mapAddresses(r: Req): Any {
        val lat = r.d("lat") ?: return Models.fail("No point"); val lon = r.d("lon") ?: return Models.fail("No point")
        // Only the addresses of the city the point is in (none far from every city)
        val city = Data.nearestCity(lat, lon)
        return Models.ok(null, "Addresses" to Data.nearest(lat, lon, 5).filter { it.cityId == city?.id }.map { it.json(r.i("pointIndex")) })
    }

    fun hello(r: Req): J {
        val u = r.user
        val requested = Data.city(r.i("city"))
        val here = Data.nearestCity(r.d("latitude"), r.d("longitude"))
        // The login keeps the city the account already has; later a city the app asks for replaces it.
        if (u != null && requested != null && !(r.s("reason") == "login" && u.cityId != null)) u.cityId = requested.id
        // A signed-in user with no city and no location is authorized in the first city of their phone number's country.
        if (u != null && u.cityId == null && here == null) u.cityId = Data.countries.firstOrNull { u.phone.startsWith(it.phoneCode) }
            ?.let { c -> Data.cities.firstOrNull { it.countryId == c.id } }?.id
        val city = Data.city(u?.cityId)
        val base = j(
            "ServerTimeStamp" to System.currentTimeMillis() / 1000, "TimeZoneName" to "Europe/Moscow", "Host" to BackendServer.url,
            "SuggestedCity" to (if (city == null) (here ?: Data.cities[0]).json() else null),
            "CallCenterNumber" to "78000000000", "CallCenterNumberText" to "8 800 000-00-00",
            "PrivacyPolicyUrl" to "${BackendServer.url}test/page/privacy", "ServiceRulesUrl" to "${BackendServer.url}test/page/rules",
            "CopyrightUrl" to "${BackendServer.url}test/page/copyright", "MinPreOrderTime" to 30,
            "ReviewPositive" to Data.reviewPositive.mapIndexed { i, (k, v) -> j("Id" to i + 1, "Key" to k, "Value" to v) },
            "ReviewNegative" to Data.reviewNegative.mapIndexed { i, (k, v) -> j("Id" to i + 1, "Key" to k, "Value" to v) })
        TestApi.forceUpdate?.let { msg ->
            base.putAll(j("Success" to false, "Message" to msg, "UpdateUrl" to "${BackendServer.url}test/page/update")); return base }
        if (u == null) {
            base.putAll(j("Success" to false, "RequiredAuthorization" to true, "Message" to "Please log in")); return base
        }
        if (u.deleted) base["Message"] = "Your profile is marked for deletion"
        base.putAll(j("Success" to true, "RequiredAuthorization" to false, "AuthKey" to u.authKey, "PhoneId" to u.phoneId,
            "AuthorizePlace" to (city ?: here)?.json(), "Currency" to (Data.currency[Data.country(city).id] ?: ""),
            "Name" to u.name, "Surname" to u.surname, "Patronymic" to u.patronymic, "Birth" to u.birth, "Email" to u.email,
            "ProfileRequiredFields" to u.requiredFields.map { j("Type" to it, "Requirement" to "strict", "Hint" to "Your name", "Place" to "Login") },
            "SocketToolkit" to j("Url" to "ws://127.0.0.1:${BackendServer.port}/ws", "Token" to u.socketToken),
            "KasproAccount" to if (u.kasproAccountId != null) kaspro(u) else j("Success" to true, "AccountType" to "LocalRegister", "Phone" to u.phone),
            // The premium programme is open and the account is in it (PremiumStatus 1: its bonuses are listed by GetMyPromoEx).
            "Flags" to j("Enabled" to true, "AuthRequired" to false, "PremiumAvailable" to true, "PremiumStatus" to 1).apply { if (Data.country(city).cpfRequired) putAll(j("AuthFlag" to true, "IdentityCheckEnabled" to true)) }))
        return base
    }

    private fun sendCode(r: Req, type: String): J {
        val phone = Store.digits(r.s("phone"))
        if (phone.length < 10 || phone.length > 15) return Models.ok("Wrong phone number", "Code" to "-1", "Success" to false)
        val recent = synchronized(Store) { Store.codes.lastOrNull { it.phone == phone && !it.used } }
        if (recent != null && System.currentTimeMillis() - recent.at < 3_000) return Models.ok("Wait before asking for a new code", "Code" to "-3", "Success" to false)
        val c = Store.newCode(phone, type)
        return Models.ok("We sent a code to +$phone", "Code" to "0", "Status" to "Sent")
    }

    fun editProfile(r: Req, u: User): J {
        r.s("Name")?.let { if (it.isBlank()) return Models.fail("Name is needed"); u.name = it.trim() }
        r.s("Surname")?.let { u.surname = it.trim() }
        r.s("Patronymic")?.let { u.patronymic = it.trim() }
        r.s("Email")?.let { if (it.isNotBlank() && !it.contains('@')) return Models.fail("Wrong e-mail"); u.email = it.ifBlank { null } }
        r.s("Birth")?.let { u.birth = it }
        r.s("Gender")?.let { u.gender = it }
        r.s("Cpf")?.let { u.cpf = it }
        return Models.ok("Saved")
    }
}

object Trips {
    fun order(r: Req, id: Long?): Order? = synchronized(Store) { Store.orders[id]?.takeIf { it.phone == r.need().phone } }

    fun withOrder(r: Req, id: String? = null, f: (Order) -> Any?): Any? {
        val o = order(r, (id ?: r.s("orderId"))?.toLongOrNull()) ?: return Models.fail("No such order")
        return f(o)
    }

    fun points(r: Req): List<Point> {
        val arr = (r.json("RoutePoints") ?: r.json("Route"))?.takeIf { it.isJsonArray }?.asJsonArray ?: return emptyList()
        return arr.mapNotNull { e ->
            if (e == null || !e.isJsonObject) return@mapNotNull null
            val o = e.asJsonObject
            fun d(vararg k: String) = k.firstNotNullOfOrNull { o.get(it)?.takeIf { v -> !v.isJsonNull && v.isJsonPrimitive }?.asDouble }
            fun s(vararg k: String) = k.firstNotNullOfOrNull { o.get(it)?.takeIf { v -> !v.isJsonNull && v.isJsonPrimitive }?.asString?.takeIf { v -> v.isNotBlank() } }
            val lat = d("Lat", "Latitude") ?: return@mapNotNull null
            val lon = d("Lon", "Longitude") ?: return@mapNotNull null
            Point(lat, lon, s("Address", "Title", "Name", "Text") ?: Data.nearest(lat, lon, 1).first().title, s("Comment"))
        }
    }

    fun optionIds(e: JsonElement?): List<Int> = e?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { o ->
        if (!o.isJsonObject) return@mapNotNull null
        val x = o.asJsonObject
        val on = listOf("Checked", "Selected").any { x.get(it)?.takeIf { v -> !v.isJsonNull }?.asBoolean == true } || (x.get("Checked") == null && x.get("Selected") == null)
            || x.get("Value")?.takeIf { v -> !v.isJsonNull }?.asString.let { v -> !v.isNullOrBlank() && v != "0" }
        if (on) x.get("Id")?.takeIf { !it.isJsonNull }?.asInt else null
    } ?: emptyList()

    fun tariffId(r: Req): Int = r.json("TariffIds")?.takeIf { it.isJsonArray && it.asJsonArray.size() > 0 }?.asJsonArray?.get(0)?.asInt
        ?: r.i("TariffId") ?: 1

    fun calculate(r: Req, o: Order?): J {
        r.need()
        val pts = points(r).ifEmpty { o?.points.orEmpty() }
        if (pts.isEmpty()) return Models.fail("Choose where to pick you up")
        val t = Data.tariff(if (r.json("TariffIds") != null) tariffId(r) else o?.tariffId ?: tariffId(r)) ?: return Models.fail("No such tariff")
        val opts = if (r.json("Options") != null) optionIds(r.json("Options")) else o?.optionIds?.toList().orEmpty()
        val price = Pricing.price(t, pts, opts)
        val km = Pricing.distanceKm(pts)
        val cur = Data.currency[Data.country(Data.nearestCity(pts[0].lat, pts[0].lon)).id] ?: ""
        return Models.ok(null, "Price" to price, "Currency" to cur, "OrderDistance" to km.toFloat(), "Title" to "${price.toLong()} $cur",
            "Subtitle" to String.format(java.util.Locale.US, "%.1f km, %d min", km, Pricing.minutes(km).toInt()), "TimeToArrival" to 5,
            "FeedTimeTitle" to "5 min", "PriceResult" to "${price.toLong()} $cur", "ResultCode" to "0",
            "PriceDetails" to Math.round(t.base * Data.priceRate(pts[0].lat, pts[0].lon)).let { base ->
                listOf(j("Title" to "Boarding", "Value" to base.toString()), j("Title" to "Route", "Value" to (price.toLong() - base).toString())) })
    }

    fun details(r: Req, o: Order?): J {
        val c = calculate(r, o)
        if (c["Success"] != true) return j("Price" to null, "Description" to c["Message"])
        return j("Price" to (c["Price"] as Double).toLong().toString(), "PriceText" to c["Title"], "Description" to c["Subtitle"],
            "PaymentTitle" to "Cash", "Footer" to "The price is fixed")
    }

    fun perTariff(r: Req, carriers: Boolean): List<J> {
        r.need()
        val pts = points(r)
        if (pts.isEmpty()) return emptyList()
        val opts = optionIds(r.json("Options"))
        val cur = Data.currency[Data.country(Data.nearestCity(pts[0].lat, pts[0].lon)).id] ?: ""
        // The carriers' prices are asked for the tariffs the request names.
        val only = r.json("tariffs")?.takeIf { it.isJsonArray }?.asJsonArray?.mapNotNull { it.takeIf { e -> !e.isJsonNull }?.asInt }.orEmpty()
        return Data.tariffs.filter { only.isEmpty() || it.id in only }.map { t ->
            val price = Pricing.price(t, pts, opts)
            j("Success" to true, "TariffId" to t.id.toString(), "CarrierId" to if (carriers) t.carrierId.toString() else null,
                "Price" to "${price.toLong()} $cur", "CrossedPrice" to if (t.id == 2) "${(price * 1.2).toLong()} $cur" else null)
        }
    }

    fun create(r: Req): J {
        val u = r.need()
        if (u.deleted) return Models.fail("The profile is marked for deletion")
        if (u.requiredFields.isNotEmpty()) return Models.fail("Fill in your profile first", "REQUIRED_PROFILE")
        if (u.debt > 0) return Models.fail("Settle your debt of ${u.debt} first", "DEBT")
        val pts = points(r)
        if (pts.isEmpty()) return Models.fail("Choose where to pick you up")
        val t = Data.tariff(tariffId(r)) ?: return Models.fail("No such tariff")
        if (Store.ordersOf(u).count { !it.state.finished } >= 3) return Models.fail("Too many active orders")
        val pay = r.i("paymentType") ?: 1
        if (pay == 2 && u.balance <= 0 && u.cards.none { it.active }) return Models.fail("Not enough money on the account")
        if (pay == 4 && u.cards.isEmpty()) return Models.fail("Link a bank card first")
        val o = Order(Store.newId(), u.phone, Data.nearestCity(pts[0].lat, pts[0].lon)?.id ?: u.cityId, pts, emptyList(), t.id,
            optionIds(r.json("Options")).toMutableSet(), r.s("Comment"), pay, r.s("Date"))
        if (o.preAt != null && o.preAt < System.currentTimeMillis() - 60_000) return Models.fail("The pre-order time has passed")
        o.price = Pricing.price(t, pts, o.optionIds)
        o.ownPrice = r.d("Price")?.takeIf { it >= t.minPrice && t.auction }
        o.auction = t.auction
        synchronized(Store) { Store.orders[o.id] = o }
        pts.forEach { p -> Data.nearest(p.lat, p.lon, 1).firstOrNull()?.let { a -> u.history.remove(a); u.history.add(0, a) } }
        Store.log("order ${o.id} created by +${u.phone}: ${pts.joinToString(" -> ") { it.title }}, ${t.name}, ${o.price}, carrier ${r.s("carrierId")}, payment ${pay}, date ${o.preOrderDate}, comment ${o.comment}")
        Hub.tripChanged(o)
        if (o.auction) Store.setState(o, TripState.OFFERS, "auction tariff")
        return Models.ok("Looking for a car", "OrderId" to o.id)
    }

    fun edit(r: Req, o: Order): J {
        if (o.state.finished || o.state == TripState.IN_PROGRESS) return Models.fail("The order can no longer be changed")
        points(r).takeIf { it.isNotEmpty() }?.let { o.points = it }
        r.s("Comment")?.let { o.comment = it }
        r.json("Options")?.let { o.optionIds = optionIds(it).toMutableSet() }
        r.i("PaymentMethodId")?.let { o.paymentMethodId = it }
        o.price = Pricing.price(Data.tariff(o.tariffId)!!, o.points, o.optionIds)
        Store.log("order ${o.id} changed: ${o.points.joinToString(" -> ") { it.title }}, options ${o.optionIds}, ${o.price}")
        Hub.tripChanged(o)
        return Models.ok("The order is changed")
    }

    fun penalty(o: Order): Double = when (o.state) {
        TripState.ARRIVING -> 100.0
        TripState.WAITING -> 150.0
        else -> 0.0
    }

    fun penaltyInfo(o: Order): Any = if (o.state.finished || o.state == TripState.IN_PROGRESS) Models.fail("The trip cannot be cancelled")
    else j("Header" to "Cancel the trip?", "Description" to if (penalty(o) > 0) "The driver is already assigned to you: cancelling costs ${penalty(o).toLong()} ${o.currency}" else "Cancelling is free now",
        "Note" to if (penalty(o) > 0) "The penalty is taken from your account" else null,
        "Buttons" to listOf(j("Text" to if (penalty(o) > 0) "Cancel and pay ${penalty(o).toLong()} ${o.currency}" else "Cancel the trip", "Code" to "confirm", "Cancel" to false),
            j("Text" to "Keep the trip", "Code" to "back", "Cancel" to true)))

    fun cancel(r: Req, o: Order): J {
        if (o.state.finished) return Models.fail("The trip is already over")
        if (o.state == TripState.IN_PROGRESS) return Models.fail("The trip is under way and cannot be cancelled")
        val fee = penalty(o)
        o.cancelReason = r.s("reason") ?: Data.cancelReasons.firstOrNull { it.first == r.s("reasonId") }?.second ?: o.cancelReason
        if (fee > 0) {
            val u = Store.user(o.phone)
            o.penalty = fee; u.balance -= fee; u.movements += Movement("Cancellation of trip ${o.id}", -fee)
            if (u.balance < 0) { u.debt = -u.balance; if (o.id !in u.debtOrders) u.debtOrders += o.id }
        }
        o.offers.toList().forEach { Hub.send(o.phone, "offer", "del", j("OfferId" to it.id)) }
        Store.setState(o, TripState.CANCELLED, "client, reason ${o.cancelReason}")
        return Models.ok(if (fee > 0) "Cancelled; penalty ${fee.toLong()} ${o.currency}" else "Cancelled")
    }

    fun accept(o: Order, offerId: String?): J {
        if (o.state != TripState.OFFERS && o.state != TripState.SEARCH) return Models.fail("The search is over")
        val f = o.offers.firstOrNull { it.id == offerId } ?: return Models.fail("No such offer")
        if (System.currentTimeMillis() > f.timeoutAt) return Models.fail("The offer has expired")
        o.ownPrice = f.price
        o.driver = Driver(f.driver.id, f.driver.name, f.driver.phone, f.driver.car, f.driver.plate, o.points[0].lat + 0.01, o.points[0].lon + 0.01)
        o.offers.filter { it !== f }.forEach { Hub.send(o.phone, "offer", "del", j("OfferId" to it.id)) }
        o.offers.clear()
        Store.setState(o, TripState.DRIVER_SET, "offer accepted")
        return Models.ok("Offer accepted")
    }

    /** Type and Direction 0 mark the driver's (incoming) messages, as ChatInteractorImpl reads them; the client's are 1. */
    fun msg(m: ChatMsg): J = j("Id" to m.id, "Text" to m.text, "Date" to Models.date(m.at), "Direction" to if (m.fromClient) 1 else 0, "Type" to if (m.fromClient) 1 else 0)

    fun chat(o: Order, text: String?): J {
        if (text.isNullOrBlank()) return Models.fail("Empty message")
        if (o.driver == null || o.state.finished) return Models.fail("The chat is closed")
        o.chat += ChatMsg(Store.newId(), text, true)
        if (o.chat.none { !it.fromClient }) {
            o.chat += ChatMsg(Store.newId(), "OK, I see your message", false)
            Hub.send(o.phone, "dialog", "set", j("messagetype" to "chat", "orderid" to o.id.toString(), "messageid" to Store.newId().toString(),
                "message" to "${o.driver!!.name}: OK, I see your message"))
        }
        return Models.ok()
    }

    /**
     * A free (VoIP) call: the SIP server rings the client's account (client<order id>, from the sip push) from the
     * driver's line. The SIP server is the pjsua2 stand-in in the same process, reached by name.
     */
    fun sipCall(o: Order): Boolean = runCatching {
        val d = o.driver!!
        // The pjsua2 library's own Account class has no static invite method. If that class is the
        // one loaded, getMethod throws NoSuchMethodException, runCatching turns it into false, and
        // the log line below reports the call as not registered.
        Class.forName("org.pjsip.pjsua2.Account").getMethod("invite", String::class.java, String::class.java, String::class.java)
            .invoke(null, "client${o.id}", "\"${d.name}\" <sip:driver${d.id}@127.0.0.1>", "127.0.0.1:5060") as Boolean
    }.getOrDefault(false).also { Store.log("order ${o.id}: SIP call to client${o.id} " + if (it) "ringing" else "not registered") }

    fun track(r: Req): Any? = withOrder(r) { o ->
        val d = o.driver
        // The route still to go: the driver's way to the pickup until he is there, the ride's to its end while it runs.
        val target = when (o.state) { TripState.DRIVER_SET, TripState.ARRIVING -> o.points.first(); TripState.IN_PROGRESS -> o.points.last(); else -> null }
        val km = if (d != null && target != null) Pricing.distanceKm(listOf(Point(d.lat, d.lon, ""), target)) else 0.0
        j("OrderId" to o.id, "TripId" to o.id, "Latitude" to d?.lat, "Longitude" to d?.lon, "Bearing" to 90.0, "DriverPhone" to d?.phone,
            "CarType" to d?.car, "MarkerState" to "CAR" /* the tariffs' category (TariffsEx) */, "StatusText" to o.state.text, "Price" to "${Models.price(o).toLong()}",
            "Positions" to listOfNotNull(d?.let { j("DriverId" to it.id, "Latitude" to it.lat, "Longitude" to it.lon, "Bearing" to 90.0, "Category" to o.tariffId, "Rotatable" to true) }),
            "Points" to o.points.map { j("Latitude" to it.lat, "Longitude" to it.lon) },
            "RemainingTime" to Math.ceil(Pricing.minutes(km)).toInt(), "RemainingDistance" to km)
    }
}

object Favs {
    /** A trip (saved with its tariffs, or several points) is ordered whole (0); an address (1) fills the point the user picks. */
    private fun type(f: Favorite) = if (f.tariffIds == null && f.points.size == 1) 1 else 0

    fun json(f: Favorite): J = j("Id" to f.id, "Name" to f.name, "Title" to (f.name ?: f.points.firstOrNull()?.get("Address")), "Comment" to f.comment,
        "Color" to f.color, "Position" to f.position, "Address" to f.points.joinToString(" - ") { it["Address"].toString() },
        "RoutePoints" to f.points, "Route" to f.points, "TariffIds" to f.tariffIds, "Type" to type(f), "Kind" to type(f))

    fun set(r: Req, u: User): J {
        val pts = Trips.points(r)
        if (pts.isEmpty()) return Models.fail("A favourite needs an address")
        // A point's comment (its meet point) stays with the point; the first one is the favourite's comment.
        val notes = (r.json("RoutePoints") ?: r.json("Route"))?.takeIf { it.isJsonArray }?.asJsonArray
            ?.map { (it as? com.google.gson.JsonObject)?.get("Comment")?.takeIf { c -> c.isJsonPrimitive }?.asString }.orEmpty()
        val json = pts.mapIndexed { i, p -> Models.point(p, i, Data.nearestCity(p.lat, p.lon)?.id).also { m -> notes.getOrNull(i)?.let { m["Comment"] = it } } }
        val comment = r.s("Comment") ?: notes.firstOrNull()
        val tariffs = r.json("TariffIds")?.takeIf { it.isJsonArray }?.asJsonArray?.map { it.asInt }
        val id = r.l("Id")?.takeIf { it > 0 }
        val existing = u.favorites.firstOrNull { it.id == id }
        if (existing != null) {
            existing.name = r.s("Name") ?: existing.name; existing.comment = comment; existing.color = r.s("Color") ?: existing.color
            existing.points = json; existing.tariffIds = tariffs
            return Models.ok("Saved")
        }
        if (u.favorites.size >= 20) return Models.fail("At most 20 favourites")
        u.favorites += Favorite(Store.newId(), r.s("Name"), comment, r.s("Color") ?: Data.markerColors[0], json, tariffs, (u.favorites.maxOfOrNull { it.position } ?: -1) + 1)
        return Models.ok("Saved")
    }

    fun move(u: User, id: Long?, target: Long?): J {
        val list = u.favorites.sortedBy { it.position }.toMutableList()
        val f = list.firstOrNull { it.id == id } ?: return Models.fail("No such favourite")
        val to = list.indexOfFirst { it.id == target }.takeIf { it >= 0 } ?: return Models.fail("No such favourite")
        list.remove(f); list.add(to, f)
        list.forEachIndexed { i, x -> x.position = i }
        return Models.ok()
    }
}

object Promo {
    val codes = mapOf("WELCOME" to 100.0, "PROMO200" to 200.0)

    fun activate(u: User, raw: String?): J {
        val code = raw?.trim()?.uppercase().orEmpty()
        if (code.isEmpty()) return Models.fail("Enter a code")
        if (code in u.promoCodes) return Models.fail("You have already used this code")
        if (code == u.myPromo) return Models.fail("You cannot use your own code")
        val owner = synchronized(Store) { Store.users.values.firstOrNull { it.myPromo == code } }
        val sum = codes[code] ?: if (owner != null) 100.0 else return Models.fail("No such promo code")
        u.promoCodes += code
        u.balance += sum; u.movements += Movement("Promo code $code", sum)
        if (u.balance >= 0) { u.debt = 0.0; u.debtOrders.clear() }
        owner?.let { it.balance += 100.0; it.movements += Movement("Friend used your code", 100.0) }
        return Models.ok("Promo code activated: +${sum.toLong()}", "PromoCode" to code, "Info" to "+${sum.toLong()} on your account")
    }
}

object Tickets {
    fun json(t: Ticket): J = j("Id" to t.id, "Number" to "#${t.id}", "Title" to (Data.ticketTypes.getOrNull(t.typeId - 1)?.second ?: "Question"),
        "Subtitle" to t.messages.lastOrNull()?.text, "Date" to Models.shortDate(t.created), "LastUpdate" to java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", java.util.Locale.US).format(java.util.Date(t.updated)),
        "Closed" to t.closed, "TypeId" to t.typeId, "TypeName" to Data.ticketTypes.getOrNull(t.typeId - 1)?.second,
        "UnreadCount" to t.messages.count { it.unread }, "ItemId" to t.orderId?.toInt())

    fun list(u: User, orderId: Long?): J = Models.ok(null, "Tickets" to u.tickets.filter { orderId == null || it.orderId == orderId }.sortedByDescending { it.created }.map { json(it) })

    fun messages(u: User, id: Long?): J {
        val t = u.tickets.firstOrNull { it.id == id } ?: return Models.fail("No such ticket")
        // Support's answer may be rated once; a rated ticket is closed.
        val canRate = t.rating == null && t.messages.any { it.sender == "Support" }
        val answer = Models.ok(null, "TicketId" to t.id.toInt(), "Footer" to if (t.closed) "The ticket is closed" else if (canRate) "Did we help you?" else null,
            "Flags" to j("CanRating" to canRate, "CanComment" to !t.closed),
            "Messages" to t.messages.map { m -> j("SenderType" to m.sender, "SenderName" to if (m.sender == "Client") "You" else "Support",
                "Text" to m.text, "Date" to Models.shortDate(m.at), "Time" to Models.date(m.at).substring(11, 16), "Unread" to m.unread.toString(),
                "Rating" to t.rating?.takeIf { m === t.messages.lastOrNull { it.sender == "Support" } }) + ride(m.orderId) })
        t.messages.forEach { it.unread = false }
        return answer
    }

    /** The ride attached with a message: its id, route and date, as the message shows them. */
    private fun ride(id: Long?): J = synchronized(Store) { Store.orders[id] }?.let { o ->
        j("TripId" to o.id, "Route" to o.points.mapIndexed { i, p -> Models.point(p, i, o.cityId) }, "TripDate" to Models.date(o.created)) } ?: j()

    fun send(r: Req, u: User): J {
        val text = r.s("text")
        if (text.isNullOrBlank()) return Models.fail("Write your question")
        val id = r.l("id")?.takeIf { it > 0 }
        val t = if (id != null) u.tickets.firstOrNull { it.id == id } ?: return Models.fail("No such ticket")
        else Ticket(Store.newId(), r.i("ticketType") ?: 1, r.l("orderId")?.takeIf { it > 0 }).also { u.tickets += it }
        if (t.closed) return Models.fail("The ticket is closed")
        t.messages += TicketMsg("Client", text, orderId = r.l("orderId")?.takeIf { it > 0 })
        t.updated = System.currentTimeMillis()
        if (t.messages.none { it.sender == "Support" }) {
            t.messages += TicketMsg("Support", "Thank you, we are looking into it.", unread = true)
            Hub.send(u.phone, "menu_state", "set", Hub.menuState(u))
        }
        return Models.ok("Sent", "TicketId" to t.id)
    }
}
