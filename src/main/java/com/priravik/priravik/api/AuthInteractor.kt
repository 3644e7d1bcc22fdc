/*
 * Declares the contract for every suspending operation the app's features call, covering trips and
 * orders, route search, joint trips, profile and identity, sign-in and verification codes,
 * payments and cards, promo codes, support tickets, favorites and emergency contacts. It holds no
 * state and no logic, so all behaviour comes from whichever implementation is supplied. Every
 * member is a suspend function and must be called from a coroutine or another suspend function.
 * Nullable return types mark the calls where callers must handle a missing result as well as any
 * thrown exception.
 */
package com.priravik.priravik.api

import android.location.Location
import app.model.AcquiringResponse
import app.model.ExtraFields
import app.model.JointTripRoutePoint
import app.model.TicketMessageGson
import app.model2.LoginResponse
import app.settings.Settings
import com.priravik.data.repository.payment.api.BankCard
import com.priravik.data.repository.payment.api.PaymentMethod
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
import com.priravik.priravik.struct.SpeedUpResponse
import com.priravik.priravik.struct.StringResponse
import com.priravik.priravik.struct.SuccessDoubleMessageResponse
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

/**
 * Callers depend only on this interface, so an implementation can be swapped without touching call
 * sites, provided it keeps the nullability each signature promises.
 */
interface AuthInteractor {
    suspend fun getAccountMovements(accountId: Int): List<AccountMovement>
    /**
     * Both the list and its elements are nullable, so callers must check for null twice. All three
     * inputs may also be null.
     */
    suspend fun getHouseNumbers(addressId: Int?, streetId: Int?, house: String?): List<String?>?
    suspend fun getTrackOrder(tripId: Long): TrackOrder
    /**
     * Both arguments are Int, so the compiler will not catch them being passed in the wrong order.
     */
    suspend fun getTariffDescription(tariffClass: Int, carrierId: Int): String
    suspend fun completeTrip(tripId: Long): SuccessMessageResponse
    suspend fun startTrip(tripId: Long): SuccessMessageResponse
    suspend fun finishTrip(tripId: Long): SuccessMessageResponse
    suspend fun confirmPhone(confirmationCode: String): SuccessMessageResponse
    suspend fun resendVerification(): SuccessMessageResponse
    suspend fun cancelTrip(tripId: Long): SuccessMessageResponse
    /**
     * Returns Unit, so the caller learns of success only by the absence of an exception.
     */
    suspend fun getTripDocument(tripId: Long, type: String)
    suspend fun updateProfile(profileUserData: ProfileResponse, forceRequiredFields: Boolean): SuccessMessageResponse
    suspend fun getProfile(): ProfileResponse
    suspend fun getDebtInfo(): DebtInfoResponse
    suspend fun getDebtDetails(): DebtDetailsResponse
    suspend fun getAppSettings(): Settings
    suspend fun getActionResult(action: String): String
    /**
     * Unlike getArchivedTrips, this takes a required trip id. The archive date stays optional in
     * both.
     */
    suspend fun getTrips(tripId: Long, archiveOrderDate: Long?): TripsResponse
    suspend fun getArchivedTrips(archiveOrderDate: Long?): TripsResponse
    suspend fun getTickets(tripId: Long?): TicketsResponse
    /**
     * Tariff ids arrive as one String rather than a list, so the caller must encode several ids
     * into that single value.
     */
    suspend fun searchRoutePoint(pointIndex: Int, query: String?, placeId: Int?, voiceSearch: Boolean, tariffIds: String?, poiCategory: String?, orderGuid: String?): List<RoutePointResponse?>?
    suspend fun getRoutePoint(latitude: Double?, longitude: Double?): RoutePointResponse
    suspend fun getCityByPlace(placeId: Int?, latitude: Double?, longitude: Double?): City
    suspend fun getKasproAccountDetails(): KasproAccount
    /**
     * Calling getFavorites() with no argument passes null for favoriteId.
     */
    suspend fun getFavorites(favoriteId: Int? = null): List<Template>
    /**
     * Map values are typed Any, so they cannot be null. The push message itself may come back
     * null.
     */
    suspend fun fetchPushMessage(params: Map<String, Any>): PushMessage?
    suspend fun getSharePromo(): SharePromoResponse
    /**
     * Returns a MutableList, so the receiver may change it in place.
     */
    suspend fun getSharePromoList(): MutableList<SharePromoResponseEx>
    suspend fun getIdentityRequirements(place: IdentityRequirements.Place): IdentityRequirements
    suspend fun verifyIdentity(cpf: String, dateBirth: String): SuccessMessageResponse
    suspend fun updateReservedSeats(id: Long?, reservedSeats: Int?): SuccessMessageResponse
    /**
     * makeOrder has an identical signature, so the types cannot tell the two apart. Only the
     * method name chosen at the call site selects the operation.
     */
    suspend fun submitOrder(order: ExtraFields): MakeOrderResponse
    suspend fun makeOrder(order: ExtraFields): MakeOrderResponse
    //Joint trip
    suspend fun countJointTrips(from: JointTripRoutePoint?, to: JointTripRoutePoint?, date: String?, cacheGuid: String?): JointTripsCountResponse
    suspend fun searchJointTrips(from: JointTripRoutePoint?, to: JointTripRoutePoint?, date: String?, cacheGuid: String?): SearchJointTripsResponse
    suspend fun getJointTrip(id: Long?): JointTripInfo

    //get nearby drivers
    suspend fun getNearbyDrivers(point: Location, tariffId: Int?): List<DriverPosition?>?

    suspend fun sendTripMessage(tripId: Long, text: String): SuccessMessageResponse

    /**
     * declineOffer has the same signature, so swapping the two calls still compiles.
     */
    suspend fun acceptOffer(tripId: Long, offerId: String): SuccessMessageResponse

    suspend fun declineOffer(tripId: Long, offerId: String): SuccessMessageResponse

    suspend fun getCancelPenaltyInfo(id: Long?, code: String?): CancelTripPenaltyInfo
    /**
     * Unlike most trip calls, this one may return null, and both the status code and the reason
     * are optional.
     */
    suspend fun setTripStatus(tripId: Long, statusCode: String?, reason: KeyValue?): SuccessMessageResponse?

    suspend fun getCancelReasons(tripId: Long): CancelReasonsResponse
    /**
     * Keys are passed as a Set, so duplicate keys collapse before the call.
     */
    suspend fun rateTrip(tripId: Long, like: Boolean, keys: Set<String>?, comment: String?): SuccessMessageResponse

    suspend fun setTripPrice(tripId: Long, price: Double): SuccessMessageResponse

    suspend fun setTripOption(id: Long?, type: String?, value: Int?): SuccessMessageResponse

    suspend fun sendTicketResponse(ticketId: Long, baseId: Int, rating: String): SuccessMessageResponse

    suspend fun getEmergencyScreen(): EmergencyScreen

    /**
     * Returns a nullable account, unlike getKasproAccountDetails, which always promises one.
     */
    suspend fun getKasproAccount(): KasproAccount?

    suspend fun createKasproAccount(name: String?, surname: String?): KasproAccount

    suspend fun getKasproTopUpMethods(): KasproTopUpMethodsList?

    suspend fun getReplenishmentInfo(): ReplenishmentInfo
    suspend fun getServiceList(): List<TariffCategory>
    /**
     * The amount is passed as a String, not a number, so formatting it is the caller's job.
     */
    suspend fun topUpAccount(sum: String, guid: String): AcquiringResponse?
    suspend fun getPaymentMethods(tripId: Long?, selectedTariffs: List<Int?>): List<PaymentMethod>?
    suspend fun confirmPayment(id: Long?, code: String?): SuccessMessageResponse

    suspend fun getAccountBalance(accountId: Int): AcquiringResponse

    suspend fun getBankCards(accountId: Int): List<BankCard?>

    /**
     * The binding id is required here, while unlinkBankCard accepts a null one.
     */
    suspend fun getBindingBalance(accountId: Int, bindingId: Long): AcquiringResponse

    suspend fun unlinkBankCard(accountId: Int, bindingId: Long?): SuccessMessageResponse

    suspend fun activatePromoCode(code: String): ActivatePromoCodeResponse

    suspend fun confirmCode(code: String?): SuccessMessageResponse

    suspend fun applyDiscountCode(id: Long?): SuccessMessageResponse

    /**
     * Every parameter is nullable, so callers can send whichever of user, auth type, token and
     * code they hold.
     */
    suspend fun confirmAuthKey(user: User?, authType: String?, token: String?, code: String?): ConfirmAuthKeyResponse

    suspend fun resolveCountryPhone(locale: String?, prefix: String?, code: String?): StringResponse

    suspend fun deleteAccount(): SuccessMessageResponse

    /**
     * May return null, so callers must not assume a response body after logout.
     */
    suspend fun logout(): SuccessMessageResponse?
    suspend fun getCountryInfoList(): List<CountryInfo>
    suspend fun getKeyValues(): List<KeyValue>
    suspend fun getCountries(): List<Country>?
    suspend fun hello(account: User, reason: String? = null, lastError: Exception? = null): LoginResponse

    suspend fun getSendCodeTypes(user: User?): SendCodeTypes
    /**
     * Takes the last Firebase error as a nullable Throwable, so a previous failure can be passed
     * along with the request.
     */
    suspend fun requestVerificationCode(user: User?, phone: String, type: SendCodeType.Type?, isDefault: Boolean, lastFirebaseError: Throwable?): CodeResponse

    suspend fun getTicketMessages(ticketId: Long): TicketMessagesResponse
    suspend fun sendTicket(message: TicketMessageGson): SendTicketResponse
    /**
     * Reports the outcome as a Boolean rather than a response object.
     */
    suspend fun reportInstallReferrer(installReferrer: String, installBeginTimestamp: Long, referrerClickTimestamp: Long, referrerResponseCode: Int, advertId: String?, appsFlyerUserId: String?): Boolean

    /**
     * Returns Unit, like getTripDocument.
     */
    suspend fun sendFeedback(token: String?, advertId: String?, appsFlyerUserId: String?, reason: String?, message: String?)

    suspend fun speedUpOrder(id: Long?): SpeedUpResponse

    suspend fun contactDriver(tripId: Long, contactType: String, callType: String): SuccessMessageResponse

    /**
     * The caller states with sipActive whether SIP is active, and the result may be null.
     */
    suspend fun getCallTypes(tripId: Long, sipActive: Boolean, place: String?): CallTypesResponse?

    suspend fun calculateTripAll(action: ApiAction, orderParams: ExtraFields): List<TariffCalculateResponse?>?

    suspend fun calculateTrip(tripId: Long?, order: ExtraFields): CalculateResponse?

    suspend fun getPriceDetails(tripId: Long?, order: ExtraFields): PriceDetails

    suspend fun addFavorite(favorite: ExtraFields): SuccessMessageResponse
    /**
     * The type admits an empty list of ids, and this signature does not define what that does.
     */
    suspend fun deleteTrips(ids: List<Long>): SuccessMessageResponse
    /**
     * Returns SuccessDoubleMessageResponse, a different result type from the other trip actions.
     */
    suspend fun sendTripReceiptByEmail(tripId: Long, email: String): SuccessDoubleMessageResponse

    suspend fun addContact(name: String, phone: String): SuccessMessageResponse

    /**
     * Takes the whole EmergencyPhone object, while addContact takes only a name and a phone, and
     * the result may be null.
     */
    suspend fun updateContact(emergencyPhone: EmergencyPhone): SuccessMessageResponse?
    suspend fun repeatTrip(tripId: Long, order: ExtraFields): SuccessMessageResponse
    suspend fun editOrder(tripId: Long, order: ExtraFields): SuccessMessageResponse
    /**
     * Button type and status are both optional alongside the push message.
     */
    suspend fun handlePushAction(pushMessage: PushMessage, status: String?, buttonType: String?): SuccessMessageResponse?

    //Favorites...
    suspend fun deleteFavorite(id: Int): SuccessMessageResponse?
    suspend fun moveFavorite(favoriteId: Long, targetFavoriteId: Long): SuccessMessageResponse?
    suspend fun updateTripServices(tripId: Long, services: MutableList<Option?>?): SuccessMessageResponse

    /**
     * Only the coordinates, point index and forNewMap are required, and the response may be null.
     */
    suspend fun getHouses(lat: Double, lon: Double, pointIndex: Int, osmId: Long?, dbId: Long?, street: String?, house: String?, distanceToClosestObject: Int?, tariffIds: String?, poiCategory: String?, orderGuid: String?, forNewMap: Boolean): AddressesResponse?

    suspend fun getTripMessages(tripId: Long): List<Message>

    /**
     * Unlike getCancelReasons, this takes no trip id and may return null.
     */
    suspend fun getCancelReasonTexts(): MutableList<String>?
}
