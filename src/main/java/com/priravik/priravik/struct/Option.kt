package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.route_meta.RouteMeta

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Option(
    @SerializedName("Id") @get:JvmName("getIdValue") var id: Long = 0L,
    @SerializedName("Checked") var isChecked: Boolean = false,
    @SerializedName("Selected") var isSelected: Boolean = false,
    @SerializedName("Items") @get:JvmName("getItemsValue") var items: String? = null,
    @SerializedName("Max") var max: String? = null,
    @SerializedName("Min") var min: String? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("NeedsValidation") var needsValidation: String? = null,
    @SerializedName("Price") @get:JvmName("getPriceValue") var price: Double? = null,
    @SerializedName("RouteMeta") var routeMeta: RouteMeta? = null,
    @SerializedName("Screen") @get:JvmName("getScreenValue") var screen: String? = null,
    @SerializedName("Title") @get:JvmName("getTitleValue") var title: String? = null,
    @SerializedName("Type") @get:JvmName("getTypeValue") var type: String? = null,
    @SerializedName("Value") @get:JvmName("getValueValue") var value: String? = null,
    @SerializedName("ValueType") var valueType: String? = null,
    @SerializedName("Visibility") var visibility: String? = null,
) {
    fun getId(): Long = id
    fun getItems(): String? = items
    fun getPrice(): Double? = price
    fun getScreen(): String? = screen
    fun getTitle(): String? = title
    fun getType(): String? = type
    fun getValue(): String? = value
}
