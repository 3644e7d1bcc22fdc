package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.route_meta.RoutePoint

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Order(
    @SerializedName("Accepted") var accepted: String? = null,
    @SerializedName("CalculateParams") var calculateParams: String? = null,
    @SerializedName("CanCalculate") var canCalculate: Boolean = false,
    @SerializedName("Carrier") var carrier: Carrier? = null,
    @SerializedName("Comment") var comment: String? = null,
    @SerializedName("Currency") var currency: String? = null,
    @SerializedName("Date") var date: String? = null,
    @SerializedName("DeliveryInfo") @get:JvmName("getDeliveryInfoValue") var deliveryInfo: DeliveryInfo? = null,
    @SerializedName("Flow") var flow: String? = null,
    @SerializedName("FormattedComment") var formattedComment: String? = null,
    @SerializedName("HeaderSubtitle") var headerSubtitle: String? = null,
    @SerializedName("CarrierChoosable") var isCarrierChoosable: Boolean = false,
    @SerializedName("LegalAccepted") var legalAccepted: String? = null,
    @SerializedName("Options") var options: List<Option>? = null,
    @SerializedName("OrganizationCode") var organizationCode: String? = null,
    @SerializedName("OrganizationName") var organizationName: String? = null,
    @SerializedName("OtherPhone") var otherPhone: String? = null,
    @SerializedName("PaymentData") var paymentData: String? = null,
    @SerializedName("PaymentDetails") var paymentDetails: String? = null,
    @SerializedName("PaymentMethod") var paymentMethod: String? = null,
    @SerializedName("PaymentMethodId") var paymentMethodId: Int? = null,
    @SerializedName("PaymentOptions") var paymentOptions: String? = null,
    @SerializedName("Phone") var phone: String? = null,
    @SerializedName("Price") var price: Double? = null,
    @SerializedName("Ready") var ready: String? = null,
    @SerializedName("Route") var route: String? = null,
    @SerializedName("RoutePoints") var routePoints: List<RoutePoint>? = null,
    @SerializedName("ServicePoints") var servicePoints: String? = null,
    @SerializedName("ServiceRoutePoints") var serviceRoutePoints: List<ServiceRoutePoint>? = null,
    @SerializedName("TariffIds") @get:JvmName("getTariffIdsValue") var tariffIds: String? = null,
    @SerializedName("Tariffs") @get:JvmName("getTariffsValue") var tariffs: List<Tariff>? = null,
) {
    fun getDeliveryInfo(): DeliveryInfo? = deliveryInfo
    fun getTariffIds(): String? = tariffIds
    fun getTariffs(): List<Tariff>? = tariffs
}
