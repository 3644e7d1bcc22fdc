package com.priravik.priravik.struct.status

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
    @SerializedName("AllowedChanges") @get:JvmName("getAllowedChangesValue") var allowedChanges: String? = null,
    @SerializedName("CallAllowed") var callAllowed: Boolean = false,
    @SerializedName("CarrierId") var carrierId: Int? = null,
    @SerializedName("Comment") @get:JvmName("getCommentValue") var comment: String? = null,
    @SerializedName("ConfirmationCode") var confirmationCode: ConfirmationCode? = null,
    @SerializedName("Date") @get:JvmName("getDateValue") var date: String? = null,
    @SerializedName("DeliveryInfo") var deliveryInfo: DeliveryInfo? = null,
    @SerializedName("Details") var details: String? = null,
    @SerializedName("Distance") @get:JvmName("getDistanceValue") var distance: Double? = null,
    @SerializedName("DriverPhoto") var driverPhoto: String? = null,
    @SerializedName("DriverStatusText") var driverStatusText: String? = null,
    @SerializedName("DynamicStatusText") var dynamicStatusText: String? = null,
    @SerializedName("EndTime") var endTime: String? = null,
    @SerializedName("ExternalOptions") @get:JvmName("getExternalOptionsValue") var externalOptions: String? = null,
    @SerializedName("ExtraOptions") @get:JvmName("getExtraOptionsValue") var extraOptions: String? = null,
    @SerializedName("Id") @get:JvmName("getIdValue") var id: Long = 0L,
    @SerializedName("Archived") private var archived: Boolean = false,
    @SerializedName("Canceled") private var canceled: Boolean = false,
    @SerializedName("ChatEnabled") var isChatEnabled: Boolean = false,
    @SerializedName("Completed") private var completed: Boolean = false,
    @SerializedName("Finished") var isFinished: Boolean = false,
    @SerializedName("Searching") var isSearching: Boolean = false,
    @SerializedName("Message") var message: Message? = null,
    @SerializedName("NegativeFeedback") @get:JvmName("getNegativeFeedbackValue") var negativeFeedback: String? = null,
    @SerializedName("OptionList") @get:JvmName("getOptionListValue") var optionList: List<String>? = null,
    @SerializedName("Options") var options: List<Option>? = null,
    @SerializedName("OtherPhone") @get:JvmName("getOtherPhoneValue") var otherPhone: String? = null,
    @SerializedName("OverrideDate") @get:JvmName("getOverrideDateValue") var overrideDate: String? = null,
    @SerializedName("PaymentAccount") @get:JvmName("getPaymentAccountValue") var paymentAccount: Int? = null,
    @SerializedName("PaymentMethod") var paymentMethod: String? = null,
    @SerializedName("PaymentMethodId") var paymentMethodId: Int? = null,
    @SerializedName("PaymentMethodType") var paymentMethodType: String? = null,
    @SerializedName("PaymentType") @get:JvmName("getPaymentTypeValue") var paymentType: String? = null,
    @SerializedName("Payments") @get:JvmName("getPaymentsValue") var payments: String? = null,
    @SerializedName("Plate") var plate: Plate? = null,
    @SerializedName("Points") var points: String? = null,
    @SerializedName("PositiveFeedback") @get:JvmName("getPositiveFeedbackValue") var positiveFeedback: String? = null,
    @SerializedName("Route") @get:JvmName("getRouteValue") var route: String? = null,
    @SerializedName("RoutePointResponses") var routePointResponses: List<RoutePointResponse>? = null,
    @SerializedName("RoutePoints") @get:JvmName("getRoutePointsValue") var routePoints: List<RoutePoint>? = null,
    @SerializedName("Services") var services: String? = null,
    @SerializedName("StartTime") @get:JvmName("getStartTimeValue") var startTime: String? = null,
    @SerializedName("Status") var status: Status? = null,
    @SerializedName("StatusCode") var statusCode: String? = null,
    @SerializedName("StatusText") @get:JvmName("getStatusTextValue") var statusText: String? = null,
    @SerializedName("StatusTextRes") var statusTextRes: String? = null,
    @SerializedName("Subtitle") var subtitle: String? = null,
    @SerializedName("TariffId") var tariffId: Int? = null,
    @SerializedName("TariffIds") @get:JvmName("getTariffIdsValue") var tariffIds: String? = null,
    @SerializedName("TariffPrice") var tariffPrice: Double? = null,
    @SerializedName("Tariffs") var tariffs: List<Tariff>? = null,
    @SerializedName("TariffsIds") var tariffsIds: String? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("TotalPrice") @get:JvmName("getTotalPriceValue") var totalPrice: Double? = null,
    @SerializedName("TripId") @get:JvmName("getTripIdValue") var tripId: Long? = null,
    @SerializedName("Url") var url: String? = null,
    @SerializedName("Value") var value: String? = null,
) {
    class ERROR_FINISHED

    class Ignored

    class NoSessionId

    class ReadyForSend

    class Sended

    fun getAllowedChanges(): String? = allowedChanges
    fun getComment(): String? = comment
    fun getDate(): String? = date
    fun getDistance(): Double? = distance
    fun getExternalOptions(): String? = externalOptions
    fun getExtraOptions(): String? = extraOptions
    fun getId(): Long = id
    fun getNegativeFeedback(): String? = negativeFeedback
    fun getOptionList(): List<String>? = optionList
    fun getOtherPhone(): String? = otherPhone
    fun getOverrideDate(): String? = overrideDate
    fun getPaymentAccount(): Int? = paymentAccount
    fun getPaymentType(): String? = paymentType
    fun getPayments(): String? = payments
    fun getPositiveFeedback(): String? = positiveFeedback
    fun getRoute(): String? = route
    fun getRoutePoints(): List<RoutePoint>? = routePoints
    fun getStartTime(): String? = startTime
    fun getStatusText(): String? = statusText
    fun getTariffIds(): String? = tariffIds
    fun getTotalPrice(): Double? = totalPrice
    fun getTripId(): Long? = tripId
    fun isCompleted(): Boolean = completed
    fun isCanceled(): Boolean = canceled
    fun isArchived(): Boolean = archived
}
