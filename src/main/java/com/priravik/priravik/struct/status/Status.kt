package com.priravik.priravik.struct.status

import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import app.model.ExtraFields
import app.model.OrderDetails
import app.model.Trip
import app.model.TripType
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.struct.OrderPayment
import com.priravik.priravik.struct.Template
import com.priravik.priravik.struct.TripExternalOptions

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Message
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.route_meta.RoutePoint

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Status(
    @SerializedName("AdditionalInfo") var additionalInfo: String? = null,
    @SerializedName("AdditionalParams") var additionalParams: String? = null,
    @SerializedName("AllowedChanges") @get:JvmName("getAllowedChangesValue") var allowedChanges: AllowedChangesResponse? = null,
    @SerializedName("CallAllowed") var callAllowed: Boolean = false,
    @SerializedName("CarrierId") var carrierId: Int? = null,
    @SerializedName("Comment") override var comment: String? = null,
    @SerializedName("ConfirmationCode") var confirmationCode: ConfirmationCode? = null,
    /** Text the user confirms before a point of the active order is edited; none when the server sends none. */
    @SerializedName("EditPointConfirmation") var editPointConfirmation: String? = null,
    @SerializedName("Date") @get:JvmName("getDateValue") var date: String? = null,
    @SerializedName("DeliveryInfo") @get:JvmName("getDeliveryInfoValue") @set:JvmName("setDeliveryInfoValue") var deliveryInfo: DeliveryInfo? = null,
    @SerializedName("Details") var details: String? = null,
    @SerializedName("Distance") @get:JvmName("getDistanceValue") var distance: Double? = null,
    @SerializedName("DriverPhoto") var driverPhoto: String? = null,
    @SerializedName("DriverStatusText") var driverStatusText: String? = null,
    /** String resource of a status text the app cycles through while searching (null: the server text). */
    @SerializedName("DynamicStatusText") var dynamicStatusText: Int? = null,
    @SerializedName("EndTime") var endTimeText: String? = null,
    @SerializedName("ExternalOptions") @get:JvmName("getExternalOptionsValue") var externalOptions: TripExternalOptions? = null,
    @SerializedName("ExtraOptions") @get:JvmName("getExtraOptionsValue") var extraOptions: String? = null,
    @SerializedName("Id") @get:JvmName("getIdValue") var id: Long = 0L,
    @SerializedName("BaseId") var baseId: Int = 0,
    @SerializedName("Archived") private var archived: Boolean = false,
    @SerializedName("Canceled") private var canceled: Boolean = false,
    @SerializedName("ChatEnabled") var isChatEnabled: Boolean = false,
    @SerializedName("Completed") private var completed: Boolean = false,
    @SerializedName("Finished") var isFinished: Boolean = false,
    @SerializedName("Searching") var isSearching: Boolean = false,
    @SerializedName("Message") var message: String? = null,
    @SerializedName("NegativeFeedback") @get:JvmName("getNegativeFeedbackValue") var negativeFeedback: String? = null,
    @SerializedName("OptionList") @get:JvmName("getOptionListValue") var optionList: List<String>? = null,
    @SerializedName("Options") override var options: List<Option>? = null,
    @SerializedName("OtherPhone") @get:JvmName("getOtherPhoneValue") @set:JvmName("setOtherPhoneValue") var otherPhone: String? = null,
    @SerializedName("OverrideDate") @get:JvmName("getOverrideDateValue") var overrideDate: String? = null,
    @SerializedName("PaymentAccount") @get:JvmName("getPaymentAccountValue") @set:JvmName("setPaymentAccountValue") var paymentAccount: Int? = null,
    @SerializedName("PaymentMethod") var paymentMethod: String? = null,
    @SerializedName("PaymentMethodId") var paymentMethodId: Int? = null,
    @SerializedName("PaymentMethodType") var paymentMethodType: String? = null,
    @SerializedName("PaymentType") @get:JvmName("getPaymentTypeValue") var paymentType: String? = null,
    @SerializedName("Payments") @get:JvmName("getPaymentsValue") var payments: List<OrderPayment>? = null,
    @SerializedName("Plate") var plate: Plate? = null,
    @SerializedName("Points") var points: String? = null,
    @SerializedName("PositiveFeedback") @get:JvmName("getPositiveFeedbackValue") var positiveFeedback: String? = null,
    @SerializedName("Route") @get:JvmName("getRouteValue") var route: List<RoutePointResponse> = emptyList(),
    @SerializedName("RoutePointResponses") var routePointResponses: MutableList<RoutePointResponse?> = ArrayList(),
    @SerializedName("RoutePoints") @get:JvmName("getRoutePointsValue") var routePoints: MutableList<RoutePoint?> = ArrayList(),
    /** Service buttons of the trip screen (speed up search, "I am already out"...). */
    @SerializedName("Services") var services: MutableList<ServicesDialog>? = null,
    @SerializedName("StartTime") var startTimeText: String? = null,
    @SerializedName("StartTimestamp") var startTimestamp: Long = 0L,
    @SerializedName("Status") var status: Status? = null,
    @SerializedName("StatusCode") var statusCode: String? = null,
    @SerializedName("StatusText") @get:JvmName("getStatusTextValue") var statusText: String? = null,
    @SerializedName("StatusTextRes") var statusTextRes: Int? = null,
    @SerializedName("Subtitle") var subtitle: String? = null,
    @SerializedName("TariffId") var tariffId: Int? = null,
    @SerializedName("TariffIds") override var tariffIds: List<Int>? = null,
    @SerializedName("TariffPrice") var tariffPrice: Double? = null,
    @SerializedName("Tariffs") var tariffs: List<Tariff>? = null,
    @SerializedName("TariffsIds") var tariffsIds: List<Int>? = null,
    @SerializedName("Title") override var title: String? = null,
    @SerializedName("Selectable") override var isSelectable: Boolean = false,
    @SerializedName("Enabled") override var isEnabled: Boolean = true,
    @SerializedName("TotalPrice") @get:JvmName("getTotalPriceValue") var totalPrice: String? = null,
    @SerializedName("TripId") @get:JvmName("getTripIdValue") var tripId: Long? = null,
    @SerializedName("Url") var url: String? = null,
    @SerializedName("Value") var value: String? = null,
    @SerializedName("Code") var code: Int? = null,
    @SerializedName("Error") var error: String? = null,
    @SerializedName("CityId") @get:JvmName("getCityIdValue") var cityId: Int? = null,
    @SerializedName("CreateTimestamp") var createTimestamp: Long? = null,
    @SerializedName("Inactive") var isInactive: Boolean = false,
    @SerializedName("CanCancel") var canCancel: Boolean = false,
    @SerializedName("CanReturnRoute") var returnRouteAllowed: Boolean = true,
    @SerializedName("CarName") var carName: String? = null,
    @SerializedName("CarRequired") var isCarRequired: Boolean = false,
    @SerializedName("TtaTrip") var isTtaTrip: Boolean = false,
    @SerializedName("Note") var note: String? = null,
    @SerializedName("OtherComment") var otherComment: String? = null,
    @SerializedName("FormattedComment") var formattedComment: String? = null,
    @SerializedName("Phone") override var phone: String? = null,
    @SerializedName("PaymentDetails") var paymentDetails: String? = null,
    @SerializedName("PriceText") var priceText: String? = null,
    @SerializedName("WaitTime") @set:JvmName("setWaitTimeValue") var waitTime: Long = 0L,
    @SerializedName("Currency") var currency: String? = null,
    /** Seconds until the car arrives. */
    @SerializedName("FeedTime") var feedTime: Long = 0L,
    @SerializedName("HasAuctionOffer") var hasAuctionOffer: Boolean = false,
    @SerializedName("DriverArrived") var isDriverArrived: Boolean = false,
    @SerializedName("InDriverRoute") var isInDriverRoute: Boolean = false,
    @SerializedName("WaitingInfo") var waitingInfo: WaitingInfo? = null,
    @SerializedName("Pay2Driver") var pay2Driver: Pay2Driver? = null,
    @SerializedName("RentActive") var rentActive: Boolean = false,
    @SerializedName("PriceChangeAllowed") var priceChangeAllowed: Boolean = false,
    @SerializedName("FooterButtonText") var footerButtonText: String? = null,
    @SerializedName("RentCarAgreement") var rentCarAgreementUrl: String? = null,
    /** The people the user can contact about the trip (driver, support...). */
    @SerializedName("Contacts") var contacts: List<CallContactResponse>? = null,
    /** The user's rating of a finished trip, 0 while not rated. */
    @SerializedName("Rating") var rating: Int = 0,
    /** The user's written feedback on the trip. */
    @SerializedName("Feedback") var feedback: String? = null,
    @SerializedName("Pickup") var pickup: String? = null,
    @SerializedName("Destination") var destination: String? = null,
    @SerializedName("CarDescription") var carDescription: String? = null,
    /** Link to the live track of the trip that the user can share. */
    @SerializedName("ShareUrl") var shareUrl: String? = null,
    /** Hint shown on the trip screen as HTML. */
    @SerializedName("HtmlHint") var htmlHint: String? = null,
) : Trip(TripType.COMMON_TRIP), OrderDetails {
    companion object {
        /** [error] of a trip the server has already finished. */
        const val ERROR_FINISHED = "Finished"
    }

    /** Start of the trip in epoch milliseconds (the list sorts by it). */
    override val startTime: Long
        get() = startTimestamp

    /** The list keys its items by this value: for a trip it is the trip id. */
    override val endTime: Long
        get() = id

    /** Total price of the trip in whole currency units. */
    override val price: Long
        get() = totalPrice?.filter { it.isDigit() }?.toLongOrNull() ?: 0L

    val carPlate: Plate?
        get() = plate

    /** How long the driver has been waiting, in milliseconds. */
    data class WaitingInfo(
        @SerializedName("WaitingTime") var waitingTime: Long? = null,
        @SerializedName("PromisedMinutes") var promisedMinutes: Int? = null,
    )

    fun getDeliveryInfo(): DeliveryInfo? = deliveryInfo

    /** The trip's visible options; with [unfilledOnly], those that still wait for a value (saving an edit stops on them). */
    fun allOptions(unfilledOnly: Boolean = false): List<Option>? =
        if (unfilledOnly) options?.filter { it.getVisibility(this) != app.model.Visibility.HIDDEN && (it.isMandatory || it.isInputRequired) && it.value.isNullOrBlank() }
        else options?.filter { it.getVisibility(this) != app.model.Visibility.HIDDEN }

    fun getCanCall(): Boolean = callAllowed

    /** Same list as [services]: the trip screen shows them as buttons. */
    val servicesDialogs: List<ServicesDialog>?
        get() = services

    val payToDriver: Pay2Driver?
        get() = pay2Driver

    /** The rating view is animated while the trip has not been rated yet. */
    val animateRating: Boolean
        get() = rating <= 0

    /** A driver has taken the order: on the way to the pickup or waiting there. */
    val isDriverFound: Boolean
        get() = isInDriverRoute || isDriverArrived

    /** The ride itself is under way: past the pickup, not finished. */
    val isTripStarted: Boolean
        get() = isActive() && !isSearching && !isInDriverRoute && !isDriverArrived

    /** The live track link of the trip to share (the trip screen puts it into share_track), null without one. */
    fun getShareText(context: Context): String? =
        shareUrl?.takeIf { it.isNotBlank() }

    /** The trip's number as the screens and links name it (the trip id). */
    val rideId: Long
        get() = id

    fun isCallAvailable(): Boolean = callAllowed

    fun isChatAvailable(): Boolean = isChatEnabled

    fun isRentActive(): Boolean = rentActive

    /** The trip is under way (the car is coming, waiting or driving), not searching and not over. */
    fun isInProgress(): Boolean = isActive() && !isSearching

    /** The price may still be changed (while the order is searching for a car). */
    fun canChangePrice(): Boolean = isSearching && priceChangeAllowed

    /** The trip screen shows its bottom action panel (pay to the driver, rate...). */
    fun hasBottomPanel(): Boolean = pay2Driver?.enabled == true

    fun hasFooterButton(): Boolean = !footerButtonText.isNullOrBlank()

    fun shouldShowFooter(): Boolean = hasFooterButton() || hasBottomPanel()

    /** Link of the rental agreement of a rent trip. */
    fun rentCarAgreement(): String? = rentCarAgreementUrl

    fun getCanChat(): Boolean = isChatEnabled

    fun getDateTime(): String? = date ?: startTimeText

    fun getStatusName(): String? = statusText

    /** The price as text. */
    fun getPrice(): String? = priceText ?: totalPrice

    /** Title of the trip in lists: its title, else its route. */
    fun getTitle(context: Context, placeId: Int?): String? =
        title ?: route.mapNotNull { it.getName(placeId) }.joinToString(" → ").ifBlank { null }

    fun getCityId(): Int? = cityId

    /** The trip is still going on: not finished, canceled, completed or archived. */
    fun isActive(): Boolean = !isFinished && !canceled && !completed && !archived && !isInactive

    fun canReturnRoute(): Boolean = returnRouteAllowed && route.size > 1

    /** An independent copy, so an edited trip leaves the stored one as it was. */
    fun clone(): Status = copy(route = route.toList(), routePoints = ArrayList(routePoints), options = options?.map { it.clone() }, tariffIds = tariffIds?.toList(),
        services = services?.let { ArrayList(it) }, routePointResponses = ArrayList(routePointResponses))

    /** The options the user picked for this trip (the options screen gives a picked one a value). */
    fun selectedOptions(): List<Option>? = options?.filter { it.isSelected || it.isChecked || !it.value.isNullOrBlank() }

    /** The trip's options as they go into a new order. */
    fun buildOptions(): List<Option>? = options?.map { it.clone() }

    /** The trip's options marked as selected, as the services dialog takes them. */
    fun withFlag(): List<Option>? = options?.map { it.clone().apply { isSelected = true } }

    fun setOptions(newOptions: List<Option>?, selectedOnly: Boolean = false) {
        options = if (selectedOnly) newOptions?.filter { it.isSelected || it.isChecked || !it.value.isNullOrBlank() } else newOptions
    }

    fun updateOptions(newOptions: List<Option>?, selectedOnly: Boolean = false) = setOptions(newOptions, selectedOnly)

    fun setOtherPhone(otherPhone: String?) {
        this.otherPhone = otherPhone
    }

    fun setDeliveryInfo(deliveryInfo: DeliveryInfo?) {
        this.deliveryInfo = deliveryInfo
    }

    fun setPaymentType(type: Int) {
        this.paymentType = type.toString()
    }

    fun setPaymentAccount(account: Int?) {
        this.paymentAccount = account
    }

    /** Sets the start time as the formatted date text the server reads. */
    fun setStartTime(text: String?) {
        this.startTimeText = text
    }

    fun setWaitTime(waitTime: Long) {
        this.waitTime = waitTime
    }

    /** The trip's route and options as a favourite. */
    fun toTemplate(): Template = Template(
        address = route.firstOrNull()?.address,
        comment = comment,
        options = selectedOptions(),
        tariffIds = tariffIds,
        route = route,
        deliveryInfo = deliveryInfo,
        paymentMethodId = paymentMethodId,
    )

    // The options screens read an edited trip as OrderDetails (ORDER_OBJECT).
    override val orderId: String? get() = id.toString()
    override val isPrepaid: Boolean get() = false
    override val isCashless: Boolean get() = tariffs?.firstOrNull()?.isCashless ?: false
    override val extraFields: ExtraFields get() = toRequest()

    /** The editable fields of the trip as the body of an update or calculate request. */
    fun toRequest(): ExtraFields = object : ExtraFields() {}.also {
        it.extras = linkedMapOf(
            // The edit screen changes the route in routePointResponses (TripRoutePointsViewModel)
            "route" to routePointResponses.filterNotNull().ifEmpty { route },
            "tariffIds" to tariffIds,
            "options" to selectedOptions(),
            "comment" to comment,
            "otherPhone" to otherPhone,
            "phone" to phone,
            "startTime" to startTimeText,
            "carrierId" to carrierId,
            "deliveryInfo" to deliveryInfo,
        )
    }

    /** [toRequest] with the payment of [method] (its type and account). */
    fun toRequestWithPayment(method: PaymentMethod?): ExtraFields = toRequest().also {
        it.extras = it.extras.orEmpty() + mapOf(
            "paymentType" to (method?.typeId ?: paymentType),
            "paymentAccount" to (method?.accountId ?: paymentAccount),
        )
    }

    /** Driver and car line of the trip card, with the plate image [plateImage] when there is one. */
    fun buildDriverDescription(context: Context, plateImage: Bitmap?): CharSequence {
        val text = listOfNotNull(carName?.takeIf { it.isNotBlank() }, driverStatusText?.takeIf { it.isNotBlank() }).joinToString(", ")
        val builder = SpannableStringBuilder(text)
        if (plateImage != null) {
            builder.append("  ")
            val start = builder.length
            builder.append(plate?.number ?: " ")
            builder.setSpan(ImageSpan(context, plateImage), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (!plate?.number.isNullOrBlank()) {
            builder.append(" ").append(plate?.number)
        }
        return builder
    }

    /** Status line of the trip: its status text, then the driver description. */
    fun getStatusDescription(context: Context, plateImage: Bitmap?): CharSequence {
        val builder = SpannableStringBuilder(dynamicStatusText?.let { context.getString(it) } ?: statusText ?: "")
        val driver = buildDriverDescription(context, plateImage)
        if (driver.isNotEmpty()) {
            if (builder.isNotEmpty()) builder.append("\n")
            builder.append(driver)
        }
        return builder
    }

    fun getStatus(context: Context, plateImage: Bitmap?): CharSequence = getStatusDescription(context, plateImage)

    fun getAllowedChanges(): AllowedChangesResponse? = allowedChanges
    fun getDate(): String? = date
    fun getDistance(): Double? = distance
    fun getExternalOptions(): TripExternalOptions? = externalOptions
    fun getExtraOptions(): String? = extraOptions
    fun getId(): Long = id
    fun getNegativeFeedback(): String? = negativeFeedback
    fun getOptionList(): List<String>? = optionList
    fun getOtherPhone(): String? = otherPhone
    fun getOverrideDate(): String? = overrideDate
    fun getPaymentAccount(): Int? = paymentAccount
    fun getPaymentType(): String? = paymentType
    fun getPayments(): List<OrderPayment>? = payments
    fun getPositiveFeedback(): String? = positiveFeedback
    fun getRoute(): List<RoutePointResponse> = route
    /** The route as the screens show it: one point per slot of the editable route (an emptied slot keeps its place). */
    fun getRoutePoints(): List<RoutePoint> = routePointResponses.map { RoutePoint(response = it) }
    fun getStartTime(): String? = startTimeText
    fun getStatusText(): String? = statusText
    fun getTotalPrice(): String? = totalPrice
    fun getTripId(): Long? = tripId
    fun isCompleted(): Boolean = completed
    fun isCanceled(): Boolean = canceled
    fun isArchived(): Boolean = archived
}
