package com.priravik.priravik.struct

import app.model.ExtraFields
import app.model.OrderDetails
import com.priravik.data.repository.payment.api.PaymentMethod

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.route_meta.RoutePoint

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Order(
    @SerializedName("Accepted") var accepted: Boolean? = null,
    @SerializedName("Carrier") var carrier: Carrier? = null,
    @SerializedName("Comment") override var comment: String? = null,
    @SerializedName("Currency") var currency: String? = null,
    @SerializedName("Date") var date: String? = null,
    @SerializedName("DeliveryInfo") @get:JvmName("getDeliveryInfoValue") var deliveryInfo: DeliveryInfo? = null,
    @SerializedName("Flow") var flow: String? = null,
    @SerializedName("FormattedComment") var formattedComment: String? = null,
    @SerializedName("HeaderSubtitle") var headerSubtitle: String? = null,
    @SerializedName("CarrierChoosable") var isCarrierChoosable: Boolean = false,
    @SerializedName("LegalAccepted") var legalAccepted: Boolean? = null,
    @SerializedName("Options") override var options: List<Option>? = null,
    @SerializedName("OrganizationCode") var organizationCode: String? = null,
    @SerializedName("OrganizationName") var organizationName: String? = null,
    @SerializedName("OtherPhone") var otherPhone: String? = null,
    @SerializedName("PaymentData") var paymentData: String? = null,
    @SerializedName("PaymentDetails") var paymentDetails: String? = null,
    @SerializedName("PaymentMethod") var paymentMethod: PaymentMethod? = null,
    @SerializedName("PaymentMethodId") var paymentMethodId: Int? = null,
    @SerializedName("PaymentOptions") var paymentOptions: List<Int>? = null,
    @SerializedName("Phone") override var phone: String? = null,
    @SerializedName("Price") var price: Double? = null,
    @SerializedName("Ready") var ready: Boolean? = null,
    @SerializedName("RoutePoints") @get:JvmName("getRoutePointsValue") var routePoints: MutableList<RoutePointResponse?> = ArrayList(),
    @SerializedName("ServicePoints") var servicePoints: MutableMap<Int, ServiceRoutePoint?> = HashMap(),
    @SerializedName("TariffIds") override var tariffIds: List<Int>? = null,
    @SerializedName("Tariffs") @get:JvmName("getTariffsValue") var tariffs: List<Tariff>? = null,
    @SerializedName("City") var city: City? = null,
    @SerializedName("Language") var language: String? = null,
    @SerializedName("RefOrgId") var refOrgId: String? = null,
    @SerializedName("RefOrderId") var refOrderId: String? = null,
    @SerializedName("Id") @set:JvmName("setIdValue") var id: Long? = null,
) : OrderDetails {
    /** The route as it stands: one entry per route slot, null for a slot not filled yet. */
    val route: List<RoutePointResponse?>
        get() = routePoints

    /** The service points set so far, by route slot (same as [servicePoints] without empty slots). */
    val serviceRoutePoints: Map<Int, ServiceRoutePoint>
        get() = servicePoints.filterValues { it != null }.mapValues { it.value!! }

    val isReady: Boolean
        get() = ready == true

    /** An independent copy: the draft's lists, maps and points are copied, so editing it leaves this one as it was. */
    fun clone(): Order = copy(
        routePoints = ArrayList(routePoints.map { it?.copy() }),
        servicePoints = HashMap(servicePoints),
        options = options?.map { it.clone() },
        deliveryInfo = deliveryInfo?.copy(),
    )

    /**
     * The order cannot be sent as it stands: it is paid by Google Pay and the payment token has not
     * been obtained yet (the check stops with RestrictedOrder and asks for the token first).
     */
    val isRestricted: Boolean
        get() = paymentMethod?.type.equals("GooglePay", ignoreCase = true) && paymentData.isNullOrBlank()

    /** Empties the draft: every field goes back to its default. */
    fun clear() {
        val empty = Order()
        accepted = empty.accepted
        carrier = empty.carrier
        comment = empty.comment
        currency = empty.currency
        date = empty.date
        deliveryInfo = empty.deliveryInfo
        flow = empty.flow
        formattedComment = empty.formattedComment
        headerSubtitle = empty.headerSubtitle
        isCarrierChoosable = empty.isCarrierChoosable
        legalAccepted = empty.legalAccepted
        options = empty.options
        organizationCode = empty.organizationCode
        organizationName = empty.organizationName
        otherPhone = empty.otherPhone
        paymentData = empty.paymentData
        paymentDetails = empty.paymentDetails
        paymentMethod = empty.paymentMethod
        paymentMethodId = empty.paymentMethodId
        paymentOptions = empty.paymentOptions
        phone = empty.phone
        price = empty.price
        ready = empty.ready
        routePoints = empty.routePoints
        servicePoints = empty.servicePoints
        tariffIds = empty.tariffIds
        tariffs = empty.tariffs
        city = empty.city
        language = empty.language
        refOrgId = empty.refOrgId
        refOrderId = empty.refOrderId
        id = empty.id
    }

    fun id(): Long? = id

    fun setId(id: Long) {
        this.id = id
    }

    fun getRoutePoints(): List<RoutePointResponse?> = routePoints

    fun refOrgId(): String? = refOrgId

    /** A price can be asked once the draft has a tariff and at least two route points. */
    val canCalculate: Boolean
        get() = !tariffs.isNullOrEmpty() && routePoints.count { it != null } >= 2

    // The options screens read the draft as OrderDetails (ORDER_OBJECT).
    override val orderId: String? get() = id?.toString()
    override val isPrepaid: Boolean get() = false
    override val isCashless: Boolean get() = tariffs?.firstOrNull()?.isCashless ?: false
    override val extraFields: ExtraFields get() = calculateParams

    /** Parameters of a price calculation for the draft: the same body as [toRequest]. */
    val calculateParams: ExtraFields
        get() = toRequest()

    /** The order as the body of a submit or calculate request. */
    fun toRequest(): ExtraFields = object : ExtraFields() {}.also {
        it.extras = linkedMapOf(
            "route" to routePoints.filterNotNull(),
            "servicePoints" to servicePoints.values.filterNotNull(),
            "tariffIds" to (tariffIds ?: tariffs?.map { t -> t.id }),
            "options" to options?.filter { o -> o.isSelected || o.isChecked || !o.value.isNullOrBlank() },
            "comment" to comment,
            "phone" to phone,
            "otherPhone" to otherPhone,
            "date" to date,
            "price" to price,
            "carrierId" to carrier?.id,
            "paymentType" to paymentMethod?.typeId,
            "paymentAccount" to paymentMethod?.accountId,
            "paymentData" to paymentData,
            "deliveryInfo" to deliveryInfo,
            "organizationCode" to organizationCode,
            "refOrgId" to refOrgId,
            "refOrderId" to refOrderId,
        )
    }

    fun getDeliveryInfo(): DeliveryInfo? = deliveryInfo
    @JvmName("tariffIdsOf") fun getTariffIds(): List<Int>? = tariffIds
    fun getTariffs(): List<Tariff>? = tariffs
}
