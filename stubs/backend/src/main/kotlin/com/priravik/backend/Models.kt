/*
 * Backend stand-in (not the real service): builds the answers in the shapes of the app's model classes
 * (com/priravik/priravik/struct/..., app/model...), with their @SerializedName keys.
 */
package com.priravik.backend

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object Models {
    /** The server's date and time format (app/ui2/DateFormats: "dd.MM.yyyy HH:mm"). */
    fun date(ms: Long): String = SimpleDateFormat("dd.MM.yyyy HH:mm", Locale.US).format(Date(ms))
    fun shortDate(ms: Long): String = date(ms)
    fun isoDay(ms: Long): String = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date(ms))

    fun ok(message: String? = null, vararg extra: Pair<String, Any?>): J = j("Success" to true, "Message" to message).apply { putAll(extra) }
    fun fail(message: String, code: String? = null): J = j("Success" to false, "Message" to message,
        "Error" to (code?.let { j("Code" to it, "Text" to message) }))

    fun point(p: Point, index: Int, cityId: Int?): J = j("Address" to p.title, "Title" to p.title, "Name" to p.title,
        "Text" to p.title, "Lat" to p.lat, "Lon" to p.lon, "Latitude" to p.lat, "Longitude" to p.lon, "CityId" to cityId,
        "PlaceId" to cityId, "Type" to "Street", "PointType" to "FullAddress", "Enabled" to true, "Comment" to p.comment)

    fun price(o: Order) = (o.ownPrice ?: o.price) + o.speedUp

    fun status(o: Order): J {
        val s = o.state
        val d = o.driver
        val route = o.points.mapIndexed { i, p -> point(p, i, o.cityId) }
        val tariff = Data.tariff(o.tariffId)
        val total = "${price(o).toLong()} ${o.currency}"
        return j(
            "Id" to o.id, "TripId" to o.id, "BaseId" to (o.cityId ?: 0), "CityId" to o.cityId,
            "Date" to date(o.created), "StartTimestamp" to o.created / 1000, "CreateTimestamp" to o.created / 1000,
            "StatusCode" to s.code, "StatusText" to if (s == TripState.SEARCH && o.preAt != null) "Pre-order for ${date(o.preAt)}" else s.text,
            "OverrideDate" to o.preAt?.let { date(it) },
            "Title" to o.points.joinToString(" → ") { it.title }, "Subtitle" to "${tariff?.name ?: ""} · $total",
            "Route" to route, "RoutePointResponses" to route, "Points" to o.points.joinToString(" - ") { it.title },
            "TariffId" to o.tariffId, "TariffIds" to listOf(o.tariffId), "TariffsIds" to listOf(o.tariffId),
            "TariffPrice" to price(o), "TotalPrice" to total, "PriceText" to total, "Currency" to o.currency,
            "Comment" to o.comment, "PaymentMethodId" to o.paymentMethodId,
            // Once a driver is on the way, a changed route is confirmed first (its price is counted again)
            "EditPointConfirmation" to if (s == TripState.DRIVER_SET || s == TripState.ARRIVING || s == TripState.WAITING)
                "The driver is already on the way: the price will be counted again for the changed route" else null,
            "Rating" to when (o.review?.get("like")) { null -> 0; true -> 5; else -> 1 },
            "PaymentMethod" to when (o.paymentMethodId) { 2 -> "Account"; 4 -> "Card"; else -> "Cash" },
            // Every option the order may take, the chosen ones with their value (the edit screen adds or removes them)
            "Options" to Data.options.map { option(it, it.id in o.optionIds) },
            "OptionList" to Data.options.filter { it.id in o.optionIds }.map { it.title },
            "CarName" to d?.car, "CarRequired" to true, "Phone" to d?.phone, "Plate" to d?.let { j("Number" to it.plate, "Text" to it.plate) },
            "DriverPhoto" to d?.let { "${BackendServer.url}test/photo/${it.id}.png" },
            "CallAllowed" to (d != null && !s.finished), "ChatEnabled" to (d != null && !s.finished),
            "CanCancel" to !s.finished, "Searching" to (s == TripState.SEARCH || s == TripState.OFFERS),
            "HasAuctionOffer" to (s == TripState.OFFERS && o.offers.isNotEmpty()),
            "InDriverRoute" to (s == TripState.DRIVER_SET || s == TripState.ARRIVING),
            "DriverArrived" to (s == TripState.WAITING), "WaitTime" to (5L + o.waitExtraMin) * 60,
            "FeedTime" to if (s == TripState.DRIVER_SET || s == TripState.ARRIVING) 5L * 60 else 0L,
            "Completed" to (s == TripState.DONE), "Finished" to s.finished, "Canceled" to (s == TripState.CANCELLED),
            "Archived" to s.finished, "Selectable" to s.finished,
            // Enabled: the driver is waiting and the client has not said "I'm coming out" (the app's alert shows for it)
            "Enabled" to (s == TripState.WAITING && !o.clientGoingOut),
            "PriceChangeAllowed" to (s == TripState.SEARCH || s == TripState.OFFERS),
            "Services" to if (s == TripState.SEARCH || s == TripState.OFFERS) listOf(j("Type" to "SPEED_UP_SEARCH",
                "Title" to "Speed up the search", "ButtonText" to "Speed up", "Visible" to true, "Enabled" to true,
                "Active" to (o.speedUp > 0))) else null,
            // What the edit screen may change: the same rule as Trips.edit (not once the ride runs or is over)
            "AllowedChanges" to if (s.finished || s == TripState.IN_PROGRESS) null else j("Editable" to true, "CanChangeRoute" to true,
                "CanChangeFrom" to (s == TripState.SEARCH || s == TripState.OFFERS), "CanChangeTo" to true, "CanChangeMiddle" to true, "CanChangeLast" to true,
                "CanEditPoints" to true, "CanEditLastPoint" to true, "CanAddPoints" to true, "CanCommentFrom" to true, "CanCommentTo" to true,
                "CanChangeDetails" to true, "CanChangePayment" to true, "Cancelable" to true),
            "Message" to o.cancelReason, "Distance" to Pricing.distanceKm(o.points),
        )
    }

    fun trips(u: User, orderId: Long?): J {
        val orders = Store.ordersOf(u).filter { orderId == null || it.id == orderId }.sortedByDescending { it.created }
        return j("Success" to true, "Orders" to orders.map { status(it) },
            "SharedIntercityOrders" to Joint.trips.values.filter { u.phone in it.passengers && (orderId == null || it.id == orderId) }
                .map { Joint.short(it, u) },
            "LastChanges" to j("ArchiveOrders" to (orders.filter { it.state.finished }.maxOfOrNull { it.stateAt } ?: 0L)))
    }

    fun option(o: OptionData, checked: Boolean = false): J = j("Id" to o.id, "Code" to o.code, "Name" to o.title, "Title" to o.title,
        "Type" to "boolean", "Price" to o.price, "PriceText" to "+${o.price.toLong()}", "Value" to if (checked) "1" else null,
        "ShowingPlace" to "additional_screen", "Included" to true)

    fun tariff(t: TariffData, currency: String, rate: Double = 1.0): J = j("Id" to t.id, "Name" to t.name, "Title" to t.name, "Code" to t.code,
        "Class" to t.id, "Type" to if (t.auction) "Auction" else "Default", "Active" to true, "Allowed" to true, "Available" to true,
        "Selected" to (t.id == 1), "Info" to "From ${Math.round(t.minPrice * rate)} $currency", "PricePrefix" to if (t.auction) "from" else null,
        "Options" to Data.options.map { option(it) },
        "Carriers" to listOf(j("Id" to t.carrierId, "CarrierId" to t.carrierId.toString(), "Title" to "City taxi", "Primary" to 1,
            "Options" to Data.options.map { option(it) })))

    fun profile(u: User): J = j("Success" to true, "Phone" to u.phone, "Name" to u.name, "Surname" to u.surname,
        "Patronymic" to u.patronymic, "Email" to u.email, "Birth" to u.birth, "Gender" to u.gender, "Cpf" to u.cpf,
        "City" to Data.city(u.cityId)?.name, "DeleteAccountAllowed" to true, "Expired" to u.deleted,
        "SurnameRequired" to false, "PatronymicRequired" to false, "IdentityCardRequired" to false)

    // One default method, as a server names it: the own account once it holds money, owes or has an active card (the app
    // takes a default account for a new order and as the menu's wallet), cash otherwise.
    fun paymentMethods(u: User): List<J> = listOf(
        j("Id" to 1, "Type" to "Cash", "TypeId" to 1, "Name" to "Cash", "Title" to "Cash", "Available" to true,
            "IsEnabled" to true, "IsDefault" to (u.balance == 0.0 && u.cards.none { it.active }), "HasDetails" to false),
        // The account row is titled by its balance ("Account"); the linked card is the card method's (Id 4) only.
        j("Id" to 2, "Type" to "Account", "TypeId" to 2, "Name" to money(u), "Title" to "Personal account",
            "Description" to "Balance ${u.balance}", "AccountId" to u.phoneId.toInt(), "Account" to money(u),
            "Number" to u.phoneId, "Balance" to u.balance, "Available" to true, "IsEnabled" to true, "IsAccount" to true,
            "IsPersonal" to true, "IsDefault" to (u.balance != 0.0 || u.cards.any { it.active }), "HasDetails" to true, "HasCards" to true,
            "IsReplenishAllowed" to true, "BankCards" to u.cards.map { card(it) },
            "DebtSum" to if (u.debt > 0) u.debt.toString() else null),
    ) + listOfNotNull(u.cards.takeIf { it.isNotEmpty() }?.let { cards -> val c = cards.firstOrNull { it.active } ?: cards.first()
        // Paying by a linked card: the method of type Card holds the user's cards (the app switches to it when one is added) and,
        // as the app reads a card method ("From balance" without a card; the order's check), is backed by the account's balance.
        j("Id" to 4, "Type" to "Card", "TypeId" to 4, "Name" to card(c)["Number"], "Description" to "Bank card", "AccountId" to u.phoneId.toInt(),
            "Balance" to u.balance, "Available" to true, "IsEnabled" to true, "IsAccount" to true, "IsDefault" to false, "HasDetails" to false, "HasCards" to true,
            "Card" to card(c), "BankCards" to cards.map { card(it) }) }
    ) + listOfNotNull(u.kasproAccountId?.let { id -> j("Id" to 3, "Type" to "Kaspro", "TypeId" to 3, "Name" to "Kaspro wallet", "Title" to "Kaspro wallet",
        "Description" to "Balance " + String.format(java.util.Locale.US, "%.2f", u.kasproBalance), "Account" to id, "Available" to true, "IsEnabled" to true, "HasDetails" to true) })

    fun money(u: User) = String.format(java.util.Locale.US, "%.2f %s", u.balance, Data.currency[Data.country(Data.city(u.cityId)).id] ?: "")

    fun card(c: Card): J = j("Id" to c.id, "Active" to c.active, "Title" to "Card", "Subtitle" to "**** " + c.number.takeLast(4),
        "Number" to c.number.take(6) + "******" + c.number.takeLast(4), "MaskedNumber" to "**** **** **** " + c.number.takeLast(4))
}

/** Joint intercity trips: a few scheduled trips between the data set's cities, with seats. */
object Joint {
    class Trip(val id: Long, val from: CityData, val to: CityData, val at: Long, val seats: Int, val price: Double) {
        val passengers = linkedMapOf<String, Int>()
        val free get() = seats - passengers.values.sum()
    }

    val trips = linkedMapOf<Long, Trip>()

    init { seed() }

    fun seed() {
        trips.clear()
        val day = 24 * 3600_000L
        val base = System.currentTimeMillis() / day * day + day
        listOf(Trip(9001, Data.cities[0], Data.cities[1], base + 9 * 3600_000L, 4, 2500.0),
            Trip(9002, Data.cities[1], Data.cities[0], base + 15 * 3600_000L, 3, 2400.0),
            Trip(9003, Data.cities[0], Data.cities[1], base + day + 8 * 3600_000L, 4, 2300.0)).forEach { trips[it.id] = it }
    }

    fun points(t: Trip) = listOf(t.from, t.to).map { c -> j("Name" to c.name, "Place" to c.name, "PlaceId" to c.id,
        "PlaceName" to c.name, "Address" to c.name, "Text" to c.name, "Latitude" to c.lat, "Longitude" to c.lon) }

    fun priceDetails(t: Trip) = j("Price" to "${t.price.toLong()}", "PriceText" to "${t.price.toLong()} ₽", "Description" to "per seat")

    /** Count: the seats this user may book (the free ones and their own); ClientInfo: the seats they hold. */
    fun info(t: Trip, u: User?): J = j("Success" to true, "Id" to t.id, "Count" to t.free + (u?.let { t.passengers[it.phone] } ?: 0),
        "ClientInfo" to u?.let { t.passengers[it.phone] }?.let { j("Count" to it) },
        "HasDriver" to true, "Owner" to false, "Shared" to true, "Started" to (System.currentTimeMillis() > t.at),
        "Cancelable" to (u != null && u.phone in t.passengers), "Editable" to true, "CarName" to "Hyundai H-1 white",
        "Driver" to j("Name" to "Sergey", "Photo" to j("Url" to "${BackendServer.url}test/photo/509.png", "Phone" to "79001110009"),
            "Rating" to j("Value" to "4.9"), "Auto" to j("Name" to "Hyundai H-1 white", "Plate" to j("Number" to "B777OP", "Text" to "B777OP"))),
        "Route" to j("Points" to points(t), "Status" to if (u != null && u.phone in t.passengers) "Entered" else "Open"),
        "PriceDetails" to priceDetails(t), "UpdatedAt" to Models.date(System.currentTimeMillis()))

    /** The driver as a passenger of [t] calls him (GET_CALL_CONTACTS). */
    fun driverContact(t: Trip): J = j("Success" to true, "Id" to 1, "ContactId" to 1, "Title" to "Driver Sergey", "Name" to "Sergey", "OrderId" to t.id,
        "Phone" to "79001110009", "Methods" to listOf(j("Type" to "Phone", "Name" to "Call", "Phone" to "79001110009", "CallTo" to "driver", "Direct" to true)))

    fun short(t: Trip, u: User): J = j("Id" to t.id, "Title" to "${t.from.name} → ${t.to.name}", "Description" to "${t.free} seats free",
        "DateTime" to Models.date(t.at), "StartTimestamp" to t.at / 1000, "CreateTimestamp" to t.at / 1000, "Price" to t.price,
        "Points" to points(t), "StatusText" to "Seats: ${t.passengers[u.phone] ?: 0}", "Selectable" to (System.currentTimeMillis() > t.at),
        "Enabled" to true, "CanChat" to false, "CanCall" to true, "PriceDetails" to priceDetails(t), "JointTripInfo" to info(t, u))

    /** Trips with free seats, and those the user holds seats on (to open and leave them). */
    fun search(from: Int?, to: Int?, date: String?, phone: String? = null): List<Trip> = trips.values.filter {
        (from == null || it.from.id == from) && (to == null || it.to.id == to) && (it.free > 0 || phone in it.passengers) &&
            (date.isNullOrBlank() || Models.date(it.at).startsWith(date.take(10)) || Models.isoDay(it.at) == date.take(10))
    }
}
