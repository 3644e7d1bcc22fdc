/*
 * Backend stand-in (not the real service): the legacy calls <host>Services/Public.svc/<Method>, named as in
 * the app's ApiAction.kt, with query parameters (or a JSON body for the *Post methods).
 */
package com.priravik.backend


object Legacy {
    fun handle(r: Req, method: String): Any? = when (method) {
        "Ping" -> Text("http://127.0.0.1:${BackendServer.port}/\n")
        "Settings" -> settings()
        "SetInstallInfo" -> { r.user?.installReferrer = r.s("referrer"); Models.ok() }
        "CitiesEx" -> Data.countries.map { Data.countryInfoJson(it) }
        "GetCityEx" -> (Data.city(r.i("placeId")) ?: Data.nearestCity(r.d("lat"), r.d("lon")))?.json()
            ?: Models.fail("No city at this place")
        "Profile" -> Models.profile(r.need())
        "EditPost" -> Rest.editProfile(r, r.need())
        "SetPushTokenPost" -> { r.need().pushToken = r.s("token"); Models.ok() }
        "SetMessageStatusEx" -> { r.need().messageStatus[r.s("id") ?: ""] = "${r.s("status")}/${r.s("button")}"; Models.ok() }

        // addresses
        "GetMyLocation" -> {
            val lat = r.d("lat") ?: r.d("latitude"); val lon = r.d("lon") ?: r.d("longitude")
            if (lat == null || lon == null) Models.fail("No location") else Data.nearest(lat, lon, 1).first().json(0)
        }
        "AddressesEx" -> {
            val u = r.need()
            val q = r.s("query")
            if (q.isNullOrBlank()) u.history.distinct().map { it.json(r.i("pointIndex")) }
            else Data.search(q, r.i("placeId") ?: u.cityId).map { it.json(r.i("pointIndex")) }
        }
        "ClearHistoryAddresses" -> { r.need().history.clear(); Models.ok("History cleared") }
        "MeetPoints" -> listOf("Main entrance", "Entrance 2", "Parking")
        "NearDrivers" -> {
            val lat = r.d("lat") ?: 0.0; val lon = r.d("lon") ?: 0.0
            Store.drivers.mapIndexed { i, d -> j("DriverId" to d.id, "Latitude" to lat + 0.003 * (i + 1), "Longitude" to lon - 0.002 * (i + 1),
                "Bearing" to 45.0 * i, "Category" to (r.i("tariffId") ?: 1), "MinZoom" to 10.0, "Rotatable" to true) }
        }

        // tariffs, orders
        "TariffsEx" -> {
            val country = Data.country(Data.city(r.user?.cityId))
            val cur = Data.currency[country.id] ?: ""
            listOf(j("Id" to 1, "Name" to "Rides", "Code" to "CAR", "MultiTariffsEnabled" to false,
                "Tariffs" to Data.tariffs.map { Models.tariff(it, cur, country.priceRate) }))
        }
        "GetTariffDescription" -> Data.tariff(r.i("tariffId"))?.let { t ->
            Models.ok(null, "Value" to "<h3>${t.name}</h3><p>Boarding ${t.base.toLong()}, ${t.perKm.toLong()} per km, ${t.perMin.toLong()} per minute; at least ${t.minPrice.toLong()}.</p>")
        } ?: Models.fail("No such tariff")
        "GetPaymentMethodsPost" -> Models.paymentMethods(r.need())
        "TrackOrderById" -> Trips.track(r)
        "AddWaitTime" -> Trips.withOrder(r) { o ->
            if (o.state == TripState.SEARCH || o.state == TripState.OFFERS) {
                // No driver yet (the cancel panel's offer to wait for one): the client waits 5 minutes more for a driver.
                o.searchExtraMin += 5; Store.log("order ${o.id}: the client waits ${o.searchExtraMin} more minutes for a driver")
                Models.ok("We keep looking for a driver for ${o.searchExtraMin} more minutes")
            } else if (o.state != TripState.WAITING) Models.fail("The driver is not waiting") else { o.waitExtraMin += 5; Hub.tripChanged(o); Models.ok("The driver will wait 5 more minutes") }
        }
        "SendReceipt" -> Trips.withOrder(r) { o ->
            if (o.state != TripState.DONE) Models.fail("The trip is not completed")
            else j("Success" to true, "Message" to "Receipt sent", "Message2" to (r.s("email") ?: r.need().email ?: "your e-mail"))
        }
        "Notify" -> Trips.withOrder(r) { Models.ok() }
        "OrderPaid" -> Trips.withOrder(r) { o -> o.paid = true; Models.ok("Paid") }
        "MarkDeleted" -> Trips.withOrder(r) { o ->
            if (!o.state.finished) Models.fail("An active trip cannot be deleted") else {
                // The app keeps trips that a pushed list leaves out: a deleted trip is named to it (status/delete_one).
                r.need().hiddenOrders += o.id; Hub.send(o.phone, "status", "delete_one", j("Key" to "orderId", "Value" to o.id.toString())); Models.ok() }
        }
        "WaitMe" -> Trips.withOrder(r) { o ->
            if (o.state != TripState.WAITING && o.state != TripState.ARRIVING) Models.fail("The driver is not waiting")
            else { o.clientGoingOut = true; Store.log("order ${o.id}: client is coming out"); Hub.tripChanged(o); Models.ok("The driver knows you are coming") }
        }
        "OpenAuction" -> Trips.withOrder(r) { o ->
            if (o.state != TripState.SEARCH && o.state != TripState.OFFERS) Models.fail("The search is over")
            else { o.auction = true; Store.setState(o, TripState.OFFERS, "auction opened"); Models.ok() }
        }
        "CloseAuction" -> Trips.withOrder(r) { o ->
            o.auction = false
            o.offers.toList().forEach { Hub.send(o.phone, "offer", "del", j("OfferId" to it.id)) }
            o.offers.clear()
            if (o.state == TripState.OFFERS) Store.setState(o, TripState.SEARCH, "auction closed")
            Models.ok()
        }
        "AcceptOffer" -> Trips.withOrder(r) { o -> Trips.accept(o, r.s("offerId")) }
        "DeclineOffer" -> Trips.withOrder(r) { o ->
            val f = o.offers.firstOrNull { it.id == r.s("offerId") }
            if (f == null) Models.fail("No such offer") else { o.offers.remove(f); Hub.send(o.phone, "offer", "del", j("OfferId" to f.id)); Models.ok() }
        }
        "ChatMessages" -> Trips.withOrder(r) { o -> o.chat.onEach { if (!it.fromClient) it.read = true }.map { Trips.msg(it) } }
        "SendChatMessage" -> Trips.withOrder(r) { o -> Trips.chat(o, r.s("text")) }
        "CallTo" -> Trips.withOrder(r) { o ->
            if (o.driver == null || o.state.finished) Models.fail("No driver to call")
            else { Store.log("order ${o.id}: call ${r.s("contact")} by ${r.s("type")}"); if (r.s("type") == "Sip") Trips.sipCall(o); Models.ok("Calling the driver") }
        }
        "SaveOrderReviewPost" -> Trips.withOrder(r) { o ->
            if (o.state != TripState.DONE) Models.fail("Only a completed trip can be rated")
            else if (o.review != null) Models.fail("The trip is already rated")
            else { o.review = mapOf("like" to r.b("like"), "keys" to r.json("keys")?.toString(), "comment" to r.s("comment")); Hub.tripChanged(o); Models.ok("Thank you!") }
        }

        // favourites
        "Templates" -> r.need().let { u -> u.favorites.sortedBy { it.position }.filter { r.l("id") == null || it.id == r.l("id") }.map { Favs.json(it) } }
        "TemplateSetPost" -> Favs.set(r, r.need())
        "TemplateDel" -> r.need().let { u ->
            val ids = r.s("ids").orEmpty().split(',').mapNotNull { it.trim().toLongOrNull() }
            if (u.favorites.removeAll { it.id in ids }) Models.ok() else Models.fail("No such favourite")
        }
        "TemplateSetOrder" -> Favs.move(r.need(), r.l("id"), r.l("targetId"))
        "GetMarkerColors" -> Data.markerColors

        // account and payments
        "AccountMovementsEx" -> r.need().movements.sortedByDescending { it.date }.map {
            j("Description" to it.description, "Date" to Models.shortDate(it.date), "Amount" to String.format(java.util.Locale.US, "%+.2f", it.amount)) }
        "ReplenishmentInfo" -> j("Amount" to "500", "Hint" to "From 100 to 50000", "Description" to "Top up your personal account by card")
        "AcquiringAddPay" -> r.need().let { u ->
            val sum = r.s("sum")?.replace(',', '.')?.toDoubleOrNull()
            if (sum == null || sum < 1 || sum > 50000) j("ErrorMessage" to "Wrong amount")
            else j("FormUrl" to "${BackendServer.url}test/pay?phone=${u.phone}&sum=$sum&guid=${r.s("guid")}", "Inside" to true)
        }
        "AlfaCreateBinding" -> r.need().let { u -> j("FormUrl" to "${BackendServer.url}test/bind?phone=${u.phone}", "Inside" to true) }
        "GetBankCards" -> r.need().cards.map { Models.card(it) }
        "SetDefaultBankCard" -> r.need().let { u ->
            val c = u.cards.firstOrNull { it.id == r.l("bindingId") }
            if (c == null && r.l("bindingId") != null) Models.fail("No such card")
            else { u.cards.forEach { it.active = it === c }; Models.ok(if (c == null) "No default card" else "Default card set") }
        }
        "AlfadeleteBinding" -> r.need().let { u ->
            if (u.cards.removeAll { it.id == r.l("bindingId") }) j("Inside" to false) else j("ErrorMessage" to "No such card") }

        // promo
        "ActivatePromoEx" -> Promo.activate(r.need(), r.s("code"))
        "GetMyPromo" -> r.need().let { u -> Models.ok(null, "PromoCode" to u.myPromo, "ShareText" to "My code ${u.myPromo} gives you 100 off the first ride",
            "Info" to "Share your code: you both get 100") }
        "GetMyPromoEx" -> r.need().let { u -> listOf(j("PromoId" to 1, "Title" to "Invite friends", "Description" to "You both get 100",
            "SharePromo" to u.myPromo, "ShareText" to "My code ${u.myPromo} gives you 100 off the first ride", "ButtonText" to "Share")) }

        // tickets
        "TicketTypes" -> Data.ticketTypes.mapIndexed { i, (k, v) -> j("Id" to i + 1, "Key" to k, "Value" to v) }
        "SendTicketPost" -> Tickets.send(r, r.need())
        else -> null
    }

    fun settings(): J = j(
        "DefaultLocale" to j("Name" to "English", "ServerCode" to "en", "LanguageCode" to "en", "CountryCode" to "US"),
        "Locales" to listOf(j("Name" to "English", "ServerCode" to "en", "LanguageCode" to "en", "CountryCode" to "US"),
            j("Name" to "Русский", "ServerCode" to "ru", "LanguageCode" to "ru", "CountryCode" to "RU")),
        "MarkerGravityRadius" to 50, "HighlightMapObjects" to true, "NearMapObjectRadius" to 300,
        "FirstAddressParams" to j("PermissibleRadius" to 100, "TimeWindow" to 60, "DistanceWindow" to 50),
        "ShareMessage" to "Try this app", "ArrivalDriverTimeLimit" to 5)
}

