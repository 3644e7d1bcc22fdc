/*
 * Each public suspend method maps one server call onto the private call helper, and that helper
 * does the shared work. It picks the address with urlOf, adds the headers from paramsProvider, and
 * sends either the non-null query parameters or a Gson-serialised body. It runs on the IO
 * dispatcher and parses the text answer into the Type it was handed. A blank answer comes back as
 * null, and several methods replace that null with a default-constructed response. getActionResult
 * is the one method that goes around call, urlOf and the tracker.
 */
package com.priravik.priravik.api

import android.location.Location
import android.os.SystemClock
import api.hosts.HostManagerImpl
import app.data.GsonProvider
import app.model.AcquiringResponse
import app.model.ExtraFields
import app.model.JointTripRoutePoint
import app.model.TicketMessageGson
import app.model2.LoginResponse
import app.settings.Settings
import com.google.gson.reflect.TypeToken
import com.priravik.data.repository.payment.api.BankCard
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.exceptions.BadResponseException
import com.priravik.priravik.struct.AccountMovement
import com.priravik.priravik.struct.ActivatePromoCodeResponse
import com.priravik.priravik.struct.AddressesResponse
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.CancelReasonsResponse
import com.priravik.priravik.struct.CancelTripPenaltyInfo
import com.priravik.priravik.struct.City
import com.priravik.priravik.struct.CodeResponse
import com.priravik.priravik.struct.ConfirmAuthKeyResponse
import com.priravik.priravik.struct.Country
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.DriverPosition
import com.priravik.priravik.struct.EmergencyPhone
import com.priravik.priravik.struct.EmergencyScreen
import com.priravik.priravik.struct.IdentityRequirements
import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.JointTripsCountResponse
import com.priravik.priravik.struct.KasproTopUpMethodsList
import com.priravik.priravik.struct.KeyValue
import com.priravik.priravik.struct.MakeOrderResponse
import com.priravik.priravik.struct.Message
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.PriceDetails
import com.priravik.priravik.struct.ProfileResponse
import com.priravik.priravik.struct.PushMessage
import com.priravik.priravik.struct.ReplenishmentInfo
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.SearchJointTripsResponse
import com.priravik.priravik.struct.SendCodeType
import com.priravik.priravik.struct.SendCodeTypes
import com.priravik.priravik.struct.SendTicketResponse
import com.priravik.priravik.struct.SharePromoResponse
import com.priravik.priravik.struct.SharePromoResponseEx
import com.priravik.priravik.struct.StringResponse
import com.priravik.priravik.struct.SuccessDoubleMessageResponse
import com.priravik.priravik.struct.SpeedUpResponse
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.TariffCalculateResponse
import com.priravik.priravik.struct.TariffCategory
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.TicketMessagesResponse
import com.priravik.priravik.struct.TicketsResponse
import com.priravik.priravik.struct.TrackOrder
import com.priravik.priravik.struct.TripsResponse
import com.priravik.priravik.struct.User
import com.priravik.priravik.struct.debt.DebtDetailsResponse
import com.priravik.priravik.struct.debt.DebtInfoResponse
import com.priravik.priravik.struct.kaspro.KasproAccount
import com.priravik.priravik.struct.status.CallTypesResponse
import io.ktor.client.HttpClient
import io.ktor.client.request.header
import io.ktor.client.request.parameter
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.HttpMethod
import io.ktor.http.content.TextContent
import io.ktor.http.isSuccess
import java.lang.reflect.Type
import java.util.Locale
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's gateway to its server: one suspend method per server call, each sending its
 * [ApiAction] through the shared ktor client with the session and device headers of
 * [ParamsProvider] (interceptors add the location, signature and common headers) and parsing the
 * JSON answer with Gson.
 *
 * Legacy actions ("Profile", "TemplateSetPost"...) go to the service root returned by
 * [HostManagerImpl.getActualHost] (".../Services/Public.svc/"); REST actions ("api/...") go to the
 * host root. The first %s of a REST template is the language code. Actions whose name ends in
 * "Post" and the REST create/edit/calculate calls send a JSON body; the others send query
 * parameters. Network failures and non-2xx answers throw; an empty answer gives null. Every
 * outcome is reported to the [ActionTracker].
 */
class PriravikApi(
    private val httpClient: HttpClient,
    private val hostManager: HostManagerImpl,
    private val gsonProvider: GsonProvider,
    private val actionTracker: ActionTracker,
    private val paramsProvider: ParamsProvider,
) {

    /**
     * Read on every access, so a change of the default locale applies to the next formatted
     * template. An empty language code falls back to "en".
     */
    private val lang: String
        get() = Locale.getDefault().language.ifEmpty { "en" }

    /** The address of [path]: REST paths ("api/...") on the host root, the others on the service root. */
    private suspend fun urlOf(path: String): String {
        // Asked for on every request, so whatever host the manager returns at that moment is used.
        // Nothing is cached here.
        val base = hostManager.getActualHost()
        // Only the "api/" prefix decides the branch. Any other path, whatever its form, is
        // appended to the full service root.
        return if (path.startsWith("api/")) {
            // For a base of host/Services/Public.svc/ and path api/x, substringBefore keeps host/
            // and the result is host/api/x. If the base lacks that marker, substringBefore returns
            // the whole base, so the REST path is appended to it unchanged.
            base.substringBefore("Services/Public.svc/") + path
        } else {
            // A legacy path such as Profile becomes host/Services/Public.svc/Profile.
            base + path
        }
    }

    /**
     * Sends one call and parses its answer as [type]. Null parameters are left out.
     */
    private suspend fun <T> call(
        action: ActionPath,
        type: Type,
        params: Map<String, Any?> = emptyMap(),
        body: Any? = null,
        method: HttpMethod = if (body != null) HttpMethod.Post else HttpMethod.Get,
    ): T? {
    // Both plain ApiAction constants and the results of their format calls arrive here as action.
    // Only this path string decides the URL, while the whole action object goes to the tracker.
    val path = action.action
    // All network and parsing work runs on the IO dispatcher. Any exception leaves withContext and
    // reaches the suspended caller unchanged.
    return withContext(Dispatchers.IO) {
        // Null values are dropped, not sent as empty strings, so an optional argument such as
        // orderId=null simply disappears. The rest go through toString: a Boolean true becomes
        // "true", a Double 55.7 becomes "55.7", and a list must be pre-joined, as deleteFavorites
        // does. The tracker gets the same filtered map.
        val query = params.filterValues { it != null }.mapValues { it.value.toString() }
        // code, result and error stay null until their step is reached, so the tracker sees how
        // far the call got. A null code means no response arrived. A code with a null result and
        // no error means a blank body.
        var code: Int? = null
        var result: T? = null
        var error: Throwable? = null
        try {
            // Resolving the URL happens inside try, so a failure while fetching the host is
            // tracked and rethrown like any network error.
            val url = urlOf(path)
            val response = httpClient.request(url) {
                this.method = method
                // The headers map is read afresh for every request, so session changes in
                // paramsProvider apply to the next call.
                for ((key, value) in paramsProvider.headers) header(key, value)
                for ((key, value) in query) parameter(key, value)
                // Whether a body is present is checked twice. It sets the default method to POST,
                // and it decides whether anything is written. PUT, DELETE or a bodyless POST come
                // only from an explicit method argument.
                if (body != null) {
                    // Maps, ExtraFields and data objects are all serialised with the provider's
                    // shared Gson instance and sent as application/json text.
                    setBody(TextContent(gsonProvider.gson.toJson(body), ContentType.Application.Json))
                }
            }
            // The code is stored before the status check, so the tracker gets it even for a
            // rejected answer.
            code = response.status.value
            // Any status outside 2xx ends the call here with BadResponseException carrying the
            // path and the status. The body is never read in that case.
            if (!response.status.isSuccess()) throw BadResponseException(path, response.status)
            val text = response.bodyAsText()
            // A blank body, empty or only whitespace, gives null without calling Gson. Otherwise
            // fromJson uses type, which carries the full generic argument such as List<Template>.
            // T alone cannot carry it, because it is erased at run time.
            result = if (text.isBlank()) null else gsonProvider.gson.fromJson<T>(text, type)
            // This value is what withContext returns. The finally block below does not change it.
            result
        } catch (t: Throwable) {
            // Stored for the tracker and rethrown unchanged, so callers see the original
            // exception, cancellation included.
            error = t
            throw t
        } finally {
            // Runs once per call, after success and after failure alike. It receives the query map
            // but not the body.
            actionTracker.next(action, query, code, result, error)
        }
    }
    }

    /**
     * An anonymous TypeToken subclass records the reified argument in its superclass.
     * typeOf<List<Template>>() therefore yields the parameterized List<Template>, not a raw List.
     * The named ...ResponseType classes fix their types the same way.
     */
    private inline fun <reified T> typeOf(): Type = object : TypeToken<T>() {}.type

    // region account and payments

    suspend fun getAccountMovements(accountId: Int): List<AccountMovement>? =
        call(ApiAction.ACCOUNT_MOVEMENTS, typeOf<List<AccountMovement>>(), mapOf("accountId" to accountId))

    /**
     * A blank answer is replaced by a default ReplenishmentInfo, so this never returns null.
     * Network and status errors still throw.
     */
    suspend fun getReplenishmentInfo(): ReplenishmentInfo =
        call(ApiAction.REPLENISHMENT_INFO, ReplenishmentInfo::class.java) ?: ReplenishmentInfo()

    /**
     * sum and guid are sent as query parameters and there is no body, so this is a GET. A blank
     * answer yields an empty AcquiringResponse.
     */
    suspend fun topUpAccount(sum: String, guid: String): AcquiringResponse =
        call(ApiAction.ACQUIRING_ADD_PAY, AcquiringAddPayResponseType().type, mapOf("sum" to sum, "guid" to guid))
            ?: AcquiringResponse()

    /** Creates a card binding for the account (the answer carries the bank page to open). */
    suspend fun createCardBinding(accountId: Int): AcquiringResponse =
        call(ApiAction.ALFA_CREATE_BINDING, AlfaCreateBindingResponseType().type, mapOf("accountId" to accountId))
            ?: AcquiringResponse()

    /**
     * Parsed as List<BankCard> but typed as List<BankCard?>, so callers must handle null entries,
     * which Gson produces for JSON nulls in the array.
     */
    suspend fun getBankCards(accountId: Int): List<BankCard?>? =
        call(ApiAction.BANK_CARDS, typeOf<List<BankCard>>(), mapOf("accountId" to accountId))

    /** Deletes the card binding (the details screen's delete; a refusal carries ErrorMessage). */
    suspend fun deleteCardBinding(accountId: Int, bindingId: Long): AcquiringResponse =
        call(ApiAction.ALFA_DELETE_BINDING, AlfaDeleteBindingResponseType().type,
            mapOf("accountId" to accountId, "bindingId" to bindingId)) ?: AcquiringResponse()

    /** Makes the binding the account's default card (the details screen's check box; null: none). */
    suspend fun setDefaultBankCard(accountId: Int, bindingId: Long?): SuccessMessageResponse? =
        call(ApiAction.SET_DEFAULT_BANK_CARD, SetDefaultBankCardResponseType().type,
            mapOf("accountId" to accountId, "bindingId" to bindingId))

    /** Runs a server action named by a web page and returns its raw answer. */
    suspend fun getActionResult(action: String): String =
        withContext(Dispatchers.IO) {
            // The action is appended to the full service root as given, with no "api/" handling.
            // The request skips call, so there is no parameter filtering, no status check and no
            // tracker report.
            val response = httpClient.request(hostManager.getActualHost() + action) {
                // Only the shared headers are sent. Any parameters must already be inside the
                // action string.
                method = HttpMethod.Get
                for ((key, value) in paramsProvider.headers) header(key, value)
            }
            // The text is returned unparsed whatever the status, and a blank body comes back as
            // blank text rather than null.
            response.bodyAsText()
        }

    /**
     * tripId travels in the JSON body as orderId. Null tariff ids are removed first, so [3, null,
     * 7] is sent as [3, 7]. Because there is a body, the request is a POST.
     */
    suspend fun getPaymentMethods(tripId: Long?, selectedTariffs: List<Int?>): List<PaymentMethod>? =
        call(ApiAction.GET_PAYMENT_METHODS, PaymentMethodsResponseType().type, body = mapOf(
            "orderId" to tripId, "tariffs" to selectedTariffs.filterNotNull()))

    /**
     * The template is formatted with the language only, so with an English locale its one slot
     * becomes en. There are no parameters and no body, so this is a GET.
     */
    suspend fun getDebtInfo(): DebtInfoResponse? =
        call(ApiAction.DEBT.format(lang), DebtInfoResponse::class.java)

    /**
     * Same shape as getDebtInfo, but on the order-list template and with its own response class.
     */
    suspend fun getDebtDetails(): DebtDetailsResponse? =
        call(ApiAction.DEBT_ORDERS.format(lang), DebtDetailsResponse::class.java)

    // endregion

    // region trips

    suspend fun getTrackOrder(tripId: Long): TrackOrder? =
        call(ApiAction.TRACK_ORDER, TrackOrder::class.java, mapOf("orderId" to tripId))

    /** Current and archived trips; [baseTripId] is the trip id the list continues from. */
    suspend fun getArchivedTrips(baseTripId: Long?): TripsResponse? =
        call(ApiAction.STATUS, StatusResponseType().type, mapOf("baseOrderId" to baseTripId))

    /** STATUS for one trip ([tripId]) or the whole list (null); [archiveOrderDate] bounds the history (null: none). */
    suspend fun getTrips(tripId: Long?, archiveOrderDate: String?): TripsResponse? =
        call(ApiAction.STATUS, StatusResponseType().type, mapOf("orderId" to tripId, "archiveOrderDate" to archiveOrderDate))

    /** ADD_WAIT_TIME: the client asks the driver to wait longer. */
    suspend fun addWaitTime(orderId: Long): SuccessMessageResponse? =
        call(ApiAction.ADD_WAIT_TIME, typeOf<SuccessMessageResponse>(), mapOf("orderId" to orderId))

    /** SEND_RECEIPT of a document of [type] for trip [tripId] to the e-mail the server has. */
    suspend fun sendTripDocument(tripId: Long, type: String): SuccessMessageResponse? =
        call(ApiAction.SEND_RECEIPT, typeOf<SuccessMessageResponse>(), mapOf("orderId" to tripId, "type" to type))

    /** Removes a trip from the history. */
    suspend fun deleteTripFromHistory(tripId: Long): SuccessMessageResponse? =
        call(ApiAction.HISTORY_DELETE, HistoryDeleteResponseType().type, mapOf("orderId" to tripId))

    /** Cancels an order without a reason. */
    suspend fun cancelOrder(tripId: Long): SuccessMessageResponse? =
        call(ApiAction.CANCEL_ORDER.format(lang, tripId), CancelOrderResponseType().type, method = HttpMethod.Post)

    /** "I'm coming out": tells the waiting driver the client goes out. */
    suspend fun sendClientGoingOut(tripId: Long): SuccessMessageResponse? =
        call(ApiAction.CLIENT_GO_OUT, ClientGoOutResponseType().type, mapOf("orderId" to tripId))

    /** Opens the auction for drivers' offers. */
    suspend fun startAuction(tripId: Long): SuccessMessageResponse? =
        call(ApiAction.START_AUCTION, StartAuctionResponseType().type, mapOf("orderId" to tripId))

    /** Cancels an order with a status code and an optional reason. */
    suspend fun cancelOrderWithReason(tripId: Long, statusCode: String?, reason: KeyValue?): SuccessMessageResponse? =
        call(ApiAction.CANCEL_ORDER.format(lang, tripId), CancelOrderWithReasonResponseType().type,
            body = mapOf("status" to statusCode, "reasonId" to reason?.key, "reason" to reason?.value))

    /**
     * A GET with a single query value. A blank answer gives null here, not an empty response.
     */
    suspend fun getCancelReasons(tripId: Long): CancelReasonsResponse? =
        call(ApiAction.CANCEL_REASONS, CancelReasonsResponseType().type, mapOf("orderId" to tripId))

    /**
     * A null tripId is written as 0 into the path instead of being left out. reasonId goes as a
     * query parameter and is dropped when null.
     */
    suspend fun getCancelPenaltyInfo(tripId: Long?, reasonId: String?): CancelTripPenaltyInfo? =
        call(ApiAction.GET_CANCEL_TRIP_PENALTY_INFO.format(tripId ?: 0L), CancelTripPenaltyInfo::class.java,
            mapOf("reasonId" to reasonId))

    /** Presses a button of the cancellation-penalty screen. */
    suspend fun pressCancelPenaltyButton(id: Long?, code: String?): SuccessMessageResponse? =
        call(ApiAction.SET_CANCEL_TRIP_PENALTY_BUTTON.format(id ?: 0L), CancelTripPenaltyButtonResponseType().type,
            body = mapOf("code" to code))

    /**
     * The key set is turned into a List before serialisation, and a null set is passed to Gson as
     * a null map value. The body makes this a POST.
     */
    suspend fun rateTrip(tripId: Long, like: Boolean, keys: Set<String>?, comment: String?): SuccessMessageResponse? =
        call(ApiAction.SAVE_ORDER_REVIEW_POST, SaveOrderReviewResponseType().type, body = mapOf(
            "orderId" to tripId, "like" to like, "keys" to keys?.toList(), "comment" to comment))

    /**
     * The path is filled with the language first and the trip id second. The new price goes in the
     * body as a JSON number.
     */
    suspend fun setTripPrice(tripId: Long, price: Double): SuccessMessageResponse? =
        call(ApiAction.ORDER_PRICE_EDIT_BRO.format(lang, tripId), OrderPriceEditResponseType().type,
            body = mapOf("price" to price))

    /** Edits an active order. */
    suspend fun editOrder(tripId: Long, order: ExtraFields): SuccessMessageResponse? =
        call(ApiAction.ORDER_SET.format(lang, tripId), OrderSetResponseType().type, body = order)

    /**
     * Same request shape as editOrder, with the whole ExtraFields as body, but on ORDER_SET_BRO
     * with its own response type.
     */
    suspend fun saveOrder(tripId: Long, order: ExtraFields): SuccessMessageResponse? =
        call(ApiAction.ORDER_SET_BRO.format(lang, tripId), OrderSetBroResponseType().type, body = order)

    /**
     * A null services list is sent as an empty options array, so the options key is always present
     * in the body.
     */
    suspend fun setServices(tripId: Long, services: List<Option>?): SuccessMessageResponse? =
        call(ApiAction.SET_SERVICES.format(lang, tripId), SetServicesResponseType().type,
            body = mapOf("options" to (services ?: emptyList())))

    /** The speed-up choices for a searching order; an empty answer gives a failed response. */
    suspend fun speedUpOrder(id: Long?): SpeedUpResponse =
        call(ApiAction.SPEED_UP_SEARCH.format(lang, id ?: 0L), SpeedUpResponse::class.java) ?: SpeedUpResponse()

    /** Confirms a speed-up in [mode] ("automatic" or "manually"), with the manual slider [index]. */
    suspend fun speedUpOrderConfirm(id: Long, mode: String, index: Any?): SuccessMessageResponse? =
        call(ApiAction.SPEED_UP_SEARCH_CONFIRM.format(lang, id, mode), SuccessMessageResponse::class.java,
            body = mapOf("index" to index))

    /**
     * Shares SEND_RECEIPT with sendTripDocument but sends email instead of type. A blank answer
     * yields a default SuccessDoubleMessageResponse.
     */
    suspend fun sendTripReceiptByEmail(tripId: Long, email: String): SuccessDoubleMessageResponse =
        call(ApiAction.SEND_RECEIPT, SendReceiptResponseType().type,
            mapOf("orderId" to tripId, "email" to email)) ?: SuccessDoubleMessageResponse()

    /**
     * Three query values select the contact channel. A blank answer yields a default
     * SuccessMessageResponse, so callers never see null.
     */
    suspend fun contactDriver(tripId: Long, contactType: String, callType: String): SuccessMessageResponse =
        call(ApiAction.CALL_TO, CallToResponseType().type,
            mapOf("orderId" to tripId, "contact" to contactType, "type" to callType)) ?: SuccessMessageResponse()

    /**
     * A null place is formatted as an empty string into the path's second slot. sip travels as a
     * query flag.
     */
    suspend fun getCallTypes(tripId: Long, sipActive: Boolean, place: String?): CallTypesResponse? =
        call(ApiAction.GET_CALL_CONTACTS.format(tripId, place ?: ""), CallContactsResponseType().type,
            mapOf("sip" to sipActive))

    /**
     * The list type comes from typeOf, so Gson builds Message objects rather than generic maps.
     */
    suspend fun getTripMessages(tripId: Long): List<Message>? =
        call(ApiAction.CHAT_MESSAGES, typeOf<List<Message>>(), mapOf("orderId" to tripId))

    /**
     * The chat text is sent as a query parameter, which the client URL-encodes, not as a JSON
     * body.
     */
    suspend fun sendTripMessage(tripId: Long, text: String): SuccessMessageResponse? =
        call(ApiAction.SEND_CHAT_MESSAGE, SendChatMessageResponseType().type, mapOf("orderId" to tripId, "text" to text))

    /**
     * acceptOffer and declineOffer send the same two query values and differ only in action and
     * response type.
     */
    suspend fun acceptOffer(tripId: Long, offerId: String): SuccessMessageResponse? =
        call(ApiAction.ACCEPT_OFFER, AcceptOfferResponseType().type, mapOf("orderId" to tripId, "offerId" to offerId))

    /**
     * Mirrors acceptOffer on DECLINE_OFFER.
     */
    suspend fun declineOffer(tripId: Long, offerId: String): SuccessMessageResponse? =
        call(ApiAction.DECLINE_OFFER, DeclineOfferResponseType().type, mapOf("orderId" to tripId, "offerId" to offerId))

    /**
     * Only latitude and longitude are taken from the Location. tariffId is dropped when null. The
     * result is typed MutableList so callers can edit it in place.
     */
    suspend fun getNearbyDrivers(point: Location, tariffId: Int?): MutableList<DriverPosition>? =
        call(ApiAction.NEAR_DRIVERS, typeOf<MutableList<DriverPosition>>(),
            mapOf("lat" to point.latitude, "lon" to point.longitude, "tariffId" to tariffId))

    /** The server's suggestion for an order's comment (an order from another app). */
    suspend fun getOfferFromComment(params: Map<String, Any?>): PushMessage? =
        call(ApiAction.OFFER_FROM_COMMENT.format(lang), OfferFromCommentResponseType().type, body = params)

    /**
     * The id comes from the push message itself. status and button are left out of the query when
     * null.
     */
    suspend fun handlePushAction(pushMessage: PushMessage, status: String?, buttonType: String?): SuccessMessageResponse? =
        call(ApiAction.SET_MESSAGE_STATUS, SetMessageStatusResponseType().type,
            mapOf("id" to pushMessage.getMessageId(), "status" to status, "button" to buttonType))

    // endregion

    // region orders and prices

    suspend fun makeOrder(order: ExtraFields): MakeOrderResponse? =
        call(ApiAction.ORDER.format(lang), OrderCreateResponseType().type, body = order)

    /**
     * Same body as makeOrder but on ORDER_BRO, with its type built by typeOf instead of
     * OrderCreateResponseType.
     */
    suspend fun submitOrder(order: ExtraFields): MakeOrderResponse? =
        call(ApiAction.ORDER_BRO.format(lang), typeOf<MakeOrderResponse>(), body = order)

    /**
     * The trip id picks the template. Without one, CALCULATE gets only the language. With one,
     * CALCULATE_TRIP gets the language and then the id, so tripId 42 fills its second slot with
     * 42. Both post the same ExtraFields body.
     */
    suspend fun calculateTrip(tripId: Long?, order: ExtraFields): CalculateResponse? =
        if (tripId == null) call(ApiAction.CALCULATE.format(lang), CalculateResponse::class.java, body = order)
        else call(ApiAction.CALCULATE_TRIP.format(lang, tripId), CalculateResponse::class.java, body = order)

    /**
     * Same null-or-id branching as calculateTrip, on the price-breakdown templates.
     */
    suspend fun getPriceDetails(tripId: Long?, params: ExtraFields): PriceDetails? =
        if (tripId == null) call(ApiAction.CALCULATE_BRO.format(lang), PriceDetails::class.java, body = params)
        else call(ApiAction.CALCULATE_BRO_TRIP.format(lang, tripId), PriceDetails::class.java, body = params)

    /** Prices per tariff or per carrier: [action] is TARIFFS_CALCULATE or CARRIERS_CALCULATE. */
    suspend fun calculateTariffs(action: ApiAction, orderParams: ExtraFields): List<TariffCalculateResponse>? =
        call(action.format(lang), typeOf<List<TariffCalculateResponse>>(), body = orderParams)

    /**
     * A bodyless GET. The list type is built with typeOf so the elements parse as TariffCategory.
     */
    suspend fun getTariffCategories(): List<TariffCategory>? =
        call(ApiAction.TARIFFS, typeOf<List<TariffCategory>>())

    /**
     * The StringResponse wrapper is parsed and only its value is returned, so both a blank answer
     * and a null value give null.
     */
    suspend fun getTariffDescription(tariffClass: Int, carrierId: Int): String? =
        call<StringResponse>(ApiAction.GET_TARIFF_DESCRIPTION, TariffDescriptionResponseType().type,
            mapOf("tariffId" to tariffClass, "carrierId" to carrierId))?.value

    // endregion

    // region addresses and places

    suspend fun getRoutePoint(latitude: Double?, longitude: Double?): RoutePointResponse? =
        call(ApiAction.GET_MY_LOCATION, MyLocationResponseType().type, mapOf("lat" to latitude, "lon" to longitude))

    /**
     * All seven filters are query parameters, and null ones are dropped. A call with only
     * pointIndex and query set sends those two plus voice, which as a Boolean is never null.
     */
    suspend fun searchRoutePoints(pointIndex: Int, query: String?, placeId: Int?, voiceSearch: Boolean,
                                  tariffIds: String?, poiCategory: String?, orderGuid: String?): MutableList<RoutePointResponse>? =
        call(ApiAction.ADDRESSES_EX, typeOf<MutableList<RoutePointResponse>>(), mapOf(
            "pointIndex" to pointIndex, "query" to query, "placeId" to placeId, "voice" to voiceSearch,
            "tariffs" to tariffIds, "poiCategory" to poiCategory, "orderGuid" to orderGuid))

    /**
     * forNewMap only switches between the two actions. Both get the same query keys, with
     * distanceToClosestObject sent as distance, and both parse into AddressesResponse.
     */
    suspend fun searchAddresses(lat: Double, lon: Double, pointIndex: Int, osmId: Long?, dbId: Long?, street: String?,
                                house: String?, distanceToClosestObject: Int?, tariffIds: String?, poiCategory: String?,
                                orderGuid: String?, forNewMap: Boolean): AddressesResponse? =
        call(if (forNewMap) ApiAction.GET_MAP_ADDRESSES_V2 else ApiAction.GET_MAP_ADDRESSES, MapAddressesResponseType().type, mapOf(
            "lat" to lat, "lon" to lon, "pointIndex" to pointIndex, "osmId" to osmId, "dbId" to dbId,
            "street" to street, "house" to house, "distance" to distanceToClosestObject, "tariffs" to tariffIds,
            "poiCategory" to poiCategory, "orderGuid" to orderGuid))

    /** Meet points of an address. */
    suspend fun getMeetPoints(addressId: Int?, streetId: Int?, house: String?): List<String> =
        call(ApiAction.GET_MEET_POINTS, typeOf<List<String>>(),
            mapOf("addressId" to addressId, "streetId" to streetId, "house" to house)) ?: emptyList()

    /**
     * A place id, coordinates or both may be given. Whichever are null are left out of the query.
     */
    suspend fun getCityByPlace(placeId: Int?, latitude: Double?, longitude: Double?): City? =
        call(ApiAction.GET_CITY, City::class.java, mapOf("placeId" to placeId, "lat" to latitude, "lon" to longitude))

    /**
     * Uses a named response type rather than typeOf. Either way the parsed value is a
     * List<Country>.
     */
    suspend fun getCountries(): List<Country>? =
        call(ApiAction.COUNTRIES, CountriesResponseType().type)

    /**
     * A bodyless GET returning the countries' info as a typed list.
     */
    suspend fun getCountryInfoList(): List<CountryInfo>? =
        call(ApiAction.CITIES_EX, typeOf<List<CountryInfo>>())

    // endregion

    // region favourites

    suspend fun getFavorites(favoriteId: Int? = null): List<Template>? =
        call(ApiAction.FAVORITES, typeOf<List<Template>>(), mapOf("id" to favoriteId))

    /**
     * The favourite is posted as its ExtraFields JSON. Removal goes through deleteFavorites with
     * ids joined into one comma-separated value.
     */
    suspend fun addFavorite(favorite: ExtraFields): SuccessMessageResponse? =
        call(ApiAction.FAVORITES_SET, FavoritesSetResponseType().type, body = favorite)

    /** Deletes favourites by id. */
    suspend fun deleteFavorites(ids: List<Long>): SuccessMessageResponse? =
        call(ApiAction.FAVORITES_DEL, FavoritesDeleteResponseType().type, mapOf("ids" to ids.joinToString(",")))

    suspend fun moveFavorite(favoriteId: Long, targetFavoriteId: Long): SuccessMessageResponse? =
        call(ApiAction.TEMPLATE_SET_ORDER, TemplateSetOrderResponseType().type,
            mapOf("id" to favoriteId, "targetId" to targetFavoriteId))

    /** The colours a favourite's marker may take. */
    suspend fun getMarkerColors(): MutableList<String>? =
        call(ApiAction.GET_MARKER_COLORS, typeOf<MutableList<String>>())

    /** Clears the address search history. */
    suspend fun clearAddressHistory(): SuccessMessageResponse? =
        call(ApiAction.CLEAR_HISTORY_ADDRESSES, ClearHistoryAddressesResponseType().type)

    // endregion

    // region emergency contacts

    suspend fun getEmergencyScreen(): EmergencyScreen =
        call(ApiAction.EMERGENCY_PHONES, EmergencyScreen::class.java) ?: EmergencyScreen()

    /**
     * Name and phone travel in a JSON body, so this is a POST. Editing uses PUT and deleting uses
     * DELETE, each with the id in the path.
     */
    suspend fun addContact(name: String, phone: String): SuccessMessageResponse? =
        call(ApiAction.EMERGENCY_ADD, EmergencyAddResponseType().type, body = mapOf("name" to name, "phone" to phone))

    /** Saves an edited emergency contact. */
    suspend fun editEmergencyPhone(emergencyPhone: EmergencyPhone): SuccessMessageResponse? =
        call(ApiAction.EMERGENCY_EDIT.format(emergencyPhone.id() ?: 0L), EmergencyEditResponseType().type,
            body = emergencyPhone, method = HttpMethod.Put)

    /** Deletes an emergency contact. */
    suspend fun deleteEmergencyPhone(id: Any?): SuccessMessageResponse? =
        call(ApiAction.EMERGENCY_DEL.format(id ?: 0), EmergencyDeleteResponseType().type, method = HttpMethod.Delete)

    // endregion

    // region tickets

    suspend fun getTicketTypes(): List<KeyValue>? =
        call(ApiAction.TICKET_TYPES, TicketTypesResponseType().type)

    /**
     * orderId narrows the tickets to one trip. When it is null the key is left out and the whole
     * list is asked for.
     */
    suspend fun getTickets(tripId: Long?): TicketsResponse? =
        call(ApiAction.CREATED_TICKETS.format(lang), TicketsResponse::class.java, mapOf("orderId" to tripId))

    /**
     * The template is filled with the language and then the ticket id. There is no body, so this
     * is a GET.
     */
    suspend fun getTicketMessages(ticketId: Long): TicketMessagesResponse? =
        call(ApiAction.TICKET_MESSAGES.format(lang, ticketId), TicketMessagesResponseType().type)

    /**
     * The ticket is posted as JSON. A blank answer yields a default SendTicketResponse instead of
     * null.
     */
    suspend fun sendTicket(message: TicketMessageGson): SendTicketResponse =
        call(ApiAction.SEND_TICKET_POST, SendTicketResponseType().type, body = message) ?: SendTicketResponse()

    /**
     * baseId is sent under the key placeId, alongside the rating string.
     */
    suspend fun rateTicket(ticketId: Long, baseId: Int, rating: String): SuccessMessageResponse? =
        call(ApiAction.TICKET_RATING.format(lang, ticketId), TicketRatingResponseType().type,
            body = mapOf("placeId" to baseId, "rating" to rating))

    // endregion

    // region login, profile and settings

    /**
     * HELLO: logs the user in (or refreshes the session) and returns the app's start data, stamped with the elapsed realtime
     * it came at (the server's time is counted on from its ServerTimeStamp: AppUtils.computeServerTime).
     */
    suspend fun hello(account: User, reason: String? = null, lastError: Throwable? = null): LoginResponse? =
        call<LoginResponse>(ApiAction.HELLO.format(lang), typeOf<LoginResponse>(),
            account.toRequestParams() + mapOf("reason" to reason, "lastError" to lastError?.javaClass?.simpleName))
            ?.apply { setLocalTimestamp(SystemClock.elapsedRealtime()) }

    /**
     * typeOf<Settings>() gives the plain class type here, since Settings has no type argument to
     * keep.
     */
    suspend fun getAppSettings(): Settings? =
        call(ApiAction.SETTINGS, typeOf<Settings>())

    /**
     * Without a user the query is empty. With one, its toRequestParams map is sent, minus any null
     * values.
     */
    suspend fun getSendCodeTypes(user: User?): SendCodeTypes? =
        call(ApiAction.GET_SEND_CODE_TYPES, SendCodeTypes::class.java, user?.toRequestParams() ?: emptyMap())

    /**
     * A null type puts "Sms" into the path, otherwise the enum's toString fills the slot. The
     * user's parameters are merged first, so on a shared key the later phone, isDefault or
     * firebaseError value wins, because Map.plus keeps the right-hand entry.
     */
    suspend fun requestVerificationCode(user: User?, phone: String, type: SendCodeType.Type?, isDefault: Boolean,
                                        lastFirebaseError: Throwable?): CodeResponse? =
        call(ApiAction.SEND_CODE2.format(type?.toString() ?: "Sms"), CodeResponse::class.java,
            (user?.toRequestParams() ?: emptyMap()) + mapOf(
                "phone" to phone, "isDefault" to isDefault, "firebaseError" to lastFirebaseError?.message))

    /**
     * authType falls back to "Sms" in the path, and the same right-hand-wins merge applies to
     * token and code. A blank answer yields a default ConfirmAuthKeyResponse.
     */
    suspend fun confirmAuthKey(user: User?, authType: String?, token: String?, code: String?): ConfirmAuthKeyResponse =
        call(ApiAction.CONFIRM_AUTH_KEY.format(authType ?: "Sms"), ConfirmAuthKeyResponseType().type,
            (user?.toRequestParams() ?: emptyMap()) + mapOf("token" to token, "code" to code))
            ?: ConfirmAuthKeyResponse()

    /**
     * A bodyless GET on the legacy service root.
     */
    suspend fun getProfile(): ProfileResponse? =
        call(ApiAction.PROFILE, ProfileResponse::class.java)

    /**
     * forceRequiredFields picks EDIT_STRICT, formatted with the language, or else plain EDIT. Both
     * post the whole profile as the body.
     */
    suspend fun updateProfile(profileUserData: ProfileResponse, forceRequiredFields: Boolean): SuccessMessageResponse? =
        if (forceRequiredFields) call(ApiAction.EDIT_STRICT.format(lang), EditStrictOrEnterJointTripResponseType().type, body = profileUserData)
        else call(ApiAction.EDIT, EditOrLeaveJointTripResponseType().type, body = profileUserData)

    /** Deletes the profile, confirmed by the PIN. */
    suspend fun deleteProfile(confirmationCode: String): SuccessMessageResponse? =
        call(ApiAction.PROFILE_DELETE.format(lang), ProfileDeleteOrKasproRequestCodeResponseType().type, body = mapOf("pin" to confirmationCode))

    /** Recovers a profile marked for deletion. */
    suspend fun recoverProfile(): SuccessMessageResponse? =
        call(ApiAction.PROFILE_RECOVER.format(lang), ProfileRecoverOrKasproCheckCodeResponseType().type, method = HttpMethod.Post)

    /**
     * Sent as a JSON POST with the two values under cpf and dateBirth.
     */
    suspend fun verifyIdentity(cpf: String, dateBirth: String): SuccessMessageResponse? =
        call(ApiAction.CHECK_CPF, typeOf<SuccessMessageResponse>(), body = mapOf("cpf" to cpf, "dateBirth" to dateBirth))

    /**
     * The place enum is sent by its toString name as a query parameter.
     */
    suspend fun getIdentityRequirements(place: IdentityRequirements.Place): IdentityRequirements? =
        call(ApiAction.GET_IDENTITY_REQUIREMENTS, IdentityRequirements::class.java, mapOf("place" to place.toString()))

    /**
     * The code goes as a query parameter, so this is a GET.
     */
    suspend fun activatePromoCode(code: String): ActivatePromoCodeResponse? =
        call(ApiAction.ACTIVATE_PROMO, ActivatePromoCodeResponse::class.java, mapOf("code" to code))

    /**
     * The single-promo answer, as opposed to the list from getSharePromoList.
     */
    suspend fun getSharePromo(): SharePromoResponse? =
        call(ApiAction.GET_MY_PROMO_OLD, SharePromoResponse::class.java)

    /**
     * The list type is built with typeOf so its elements parse as SharePromoResponseEx.
     */
    suspend fun getSharePromoList(): MutableList<SharePromoResponseEx>? =
        call(ApiAction.GET_MY_PROMO, typeOf<MutableList<SharePromoResponseEx>>())

    /** Sends the push token and the notification state. */
    suspend fun sendPushToken(token: String?, advertId: String?, appsFlyerUserId: String?, status: String?, error: String?) {
        // The parsed answer is discarded. Only exceptions reach the caller, for network or status
        // failures.
        call<SuccessMessageResponse>(ApiAction.SEND_PUSH_TOKEN, typeOf<SuccessMessageResponse>(), body = mapOf(
            "token" to token, "advertId" to advertId, "appsFlyerId" to appsFlyerUserId, "status" to status, "error" to error))
    }

    /**
     * Returns true only when an answer arrives with success true. A blank answer gives false,
     * while network or status errors still throw.
     */
    suspend fun reportInstallReferrer(installReferrer: String, installBeginTimestamp: Long, referrerClickTimestamp: Long,
                                      referrerResponseCode: Int, advertId: String?, appsFlyerUserId: String?): Boolean =
        call<SuccessMessageResponse>(ApiAction.SEND_INSTALL_REFERRER, typeOf<SuccessMessageResponse>(), mapOf(
            "referrer" to installReferrer, "installBegin" to installBeginTimestamp, "click" to referrerClickTimestamp,
            "code" to referrerResponseCode, "advertId" to advertId, "appsFlyerId" to appsFlyerUserId))?.success ?: false

    // endregion

    // region joint trips

    suspend fun countJointTrips(from: JointTripRoutePoint?, to: JointTripRoutePoint?, date: String?, cacheGuid: String?): JointTripsCountResponse? =
        call(ApiAction.GET_JOINT_TRIPS_COUNT, JointTripsCountResponse::class.java,
            body = mapOf("from" to from, "to" to to, "date" to date, "cacheGuid" to cacheGuid))

    /**
     * Sends the same body map as countJointTrips on GET_JOINT_TRIPS, so the same filters and
     * cacheGuid can serve both calls.
     */
    suspend fun searchJointTrips(from: JointTripRoutePoint?, to: JointTripRoutePoint?, date: String?, cacheGuid: String?): SearchJointTripsResponse? =
        call(ApiAction.GET_JOINT_TRIPS, SearchJointTripsResponse::class.java,
            body = mapOf("from" to from, "to" to to, "date" to date, "cacheGuid" to cacheGuid))

    /**
     * A null id is formatted as 0 into the path. There is no body, so this is a GET.
     */
    suspend fun getJointTrip(id: Long?): JointTripInfo? =
        call(ApiAction.GET_JOINT_TRIP_INFO.format(id ?: 0L), JointTripInfoResponseType().type)

    /** Enters a joint trip with the given number of seats. */
    suspend fun enterJointTrip(id: Long?, reservedSeats: Int?): SuccessMessageResponse? =
        call(ApiAction.ENTER_JOINT_TRIP.format(id ?: 0L), EditStrictOrEnterJointTripResponseType().type,
            body = mapOf("reservedSeats" to reservedSeats))

    /** Leaves a joint trip. */
    suspend fun leaveJointTrip(id: Long?): SuccessMessageResponse? =
        call(ApiAction.LEAVE_JOINT_TRIP.format(id ?: 0L), EditOrLeaveJointTripResponseType().type, method = HttpMethod.Post)

    // endregion

    // region kaspro wallet

    suspend fun getKasproTopUpMethods(): KasproTopUpMethodsList? =
        call(ApiAction.KASPRO_GET_TOP_UP_METHODS, KasproTopUpMethodsResponseType().type)

    /** Refreshes the wallet (lighter than [getKasproAccountDetails]). */
    suspend fun refreshKasproAccount(): KasproAccount? =
        call(ApiAction.KASPRO_REFRESH_ACCOUNT, KasproAccount::class.java)

    /**
     * Parses into the same KasproAccount class as refreshKasproAccount, on its own action.
     */
    suspend fun getKasproAccountDetails(): KasproAccount? =
        call(ApiAction.KASPRO_GET_ACCOUNT, KasproAccount::class.java)

    /** Asks for a wallet confirmation code. */
    suspend fun requestKasproConfirmCode(): SuccessMessageResponse? =
        call(ApiAction.KASPRO_REQUEST_CONFIRM_CODE, ProfileDeleteOrKasproRequestCodeResponseType().type, method = HttpMethod.Post)

    /** Checks the wallet confirmation code. */
    suspend fun checkKasproConfirmCode(code: String?): SuccessMessageResponse? =
        call(ApiAction.KASPRO_CHECK_CONFIRM_CODE, ProfileRecoverOrKasproCheckCodeResponseType().type, body = mapOf("code" to code))

    /**
     * name and surname go in a JSON body, and their nulls are handled by the shared Gson settings.
     */
    suspend fun createKasproAccount(name: String?, surname: String?): KasproAccount? =
        call(ApiAction.KASPRO_CREATE_ACCOUNT, KasproAccount::class.java, body = mapOf("name" to name, "surname" to surname))

    // endregion
}
