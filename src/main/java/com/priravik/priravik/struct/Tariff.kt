package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.route_meta.PointMeta
import com.priravik.priravik.struct.route_meta.RouteMeta

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Tariff(
    @SerializedName("Active") var active: Boolean = false,
    @SerializedName("Carriers") var carriers: List<Carrier>? = null,
    @SerializedName("CommentHint") var commentHint: String? = null,
    @SerializedName("Icon") var icon: String? = null,
    @SerializedName("Id") var id: Int = 0,
    @SerializedName("CommentRequired") var isCommentRequired: Boolean = false,
    @SerializedName("MarketPlaceMeta") var marketPlaceMeta: MarketPlaceMeta? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Options") var options: List<Option>? = null,
    @SerializedName("PointMeta") var pointMeta: PointMeta? = null,
    @SerializedName("RouteMeta") var routeMeta: RouteMeta? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Type") var type: String? = null,
    /** Code of the tariff's category. */
    @SerializedName("Code") var code: String? = null,
    @SerializedName("Class") var tariffClass: Int? = null,
    @SerializedName("Info") var info: String? = null,
    @SerializedName("Contract") var contract: String? = null,
    @SerializedName("RentInfo") var rentInfo: String? = null,
    @SerializedName("DeliveryServiceId") var deliveryServiceId: Int? = null,
    @SerializedName("PointCount") var pointCount: Int? = null,
    @SerializedName("PricePrefix") var pricePrefixText: String? = null,
    /** 1: the tariff can be ordered without an address. */
    @SerializedName("OrderWithoutAddressMode") var orderWithoutAddressMode: Int? = null,
    @SerializedName("Allowed") var allowed: Boolean = true,
    @SerializedName("Available") var available: Boolean = true,
    @SerializedName("Selected") var isSelected: Boolean = false,
    @SerializedName("CarrierTariff") var isCarrierTariff: Boolean = false,
    @SerializedName("FixedPrice") var isFixedPriceTariff: Boolean = false,
    @SerializedName("Cashless") var isCashless: Boolean = false,
    @SerializedName("Cleaning") var isCleaning: Boolean = false,
    @SerializedName("Custom") var isCustom: Boolean = false,
    @SerializedName("Delivery") var isDelivery: Boolean = false,
    @SerializedName("DeliveryAvailable") var isDeliveryAvailable: Boolean = false,
    @SerializedName("Extendable") var isExtendable: Boolean = false,
    @SerializedName("OptionOne") var isOptionOne: Boolean = false,
    @SerializedName("OptionTwo") var isOptionTwo: Boolean = false,
    @SerializedName("Rent") var isRent: Boolean = false,
    @SerializedName("Special") var isSpecial: Boolean = false,
) {
    /** An independent copy, so changes to an order's tariff leave the list's tariff as it was. */
    fun clone(): Tariff = copy(options = options?.map { it.clone() }, carriers = carriers?.toList())

    /** What the tariff says about route slot [index] (the tariff-wide meta when there is no slot list). */
    fun getPointMeta(index: Int): PointMeta? = routeMeta?.points?.getOrNull(index) ?: pointMeta.takeIf { index == 0 }

    /** The tariff is served by carrier [carrierId]; a tariff without carriers is served by all. */
    fun hasCarrier(carrierId: Int?): Boolean =
        carrierId == null || carriers.isNullOrEmpty() || carriers!!.any { it.id == carrierId }

    fun isAllowed(): Boolean = allowed

    fun isAvailable(): Boolean = available && active

    fun pricePrefix(): String? = pricePrefixText
}
