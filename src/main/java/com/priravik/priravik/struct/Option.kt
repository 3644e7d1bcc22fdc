package com.priravik.priravik.struct

import android.content.Context
import android.os.Parcelable
import app.model.Visibility

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.route_meta.RouteMeta

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class Option(
    @SerializedName("Id") @get:JvmName("getIdValue") var id: Int = 0,
    @SerializedName("Checked") var isChecked: Boolean = false,
    @SerializedName("Selected") var isSelected: Boolean = false,
    @SerializedName("Items") @get:JvmName("getItemsValue") var items: List<KeyValue>? = null,
    @SerializedName("Max") var max: String? = null,
    @SerializedName("Min") var min: String? = null,
    @SerializedName("Name") @get:JvmName("getNameValue") var name: String? = null,
    @SerializedName("NeedsValidation") var needsValidation: Boolean = false,
    @SerializedName("Price") @get:JvmName("getPriceValue") var price: Double? = null,
    @SerializedName("RouteMeta") var routeMeta: RouteMeta? = null,
    @SerializedName("Screen") @get:JvmName("getScreenValue") var screen: String? = null,
    @SerializedName("Title") @get:JvmName("getTitleValue") var title: String? = null,
    @SerializedName("Type") @get:JvmName("getTypeValue") var type: String? = null,
    /** The option's code ("OVERSIZED", "REBENOK", "FLIGHT"...), which picks its icon. */
    @SerializedName("Code") var code: String? = null,
    @SerializedName("Value") @get:JvmName("getValueValue") var value: String? = null,
    @SerializedName("ValueType") var valueType: String? = null,
    @SerializedName("Visibility") var visibility: Visibility? = null,
    @SerializedName("Text") var text: String? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("PriceText") var priceText: String? = null,
    @SerializedName("DefaultValue") var defaultValue: String? = null,
    @SerializedName("ValueText") var valueText: String? = null,
    @SerializedName("Message") var message: String? = null,
    @SerializedName("Included") var isIncluded: Boolean = false,
    @SerializedName("InputRequired") var isInputRequired: Boolean = false,
    @SerializedName("Mandatory") var isMandatory: Boolean = false,
    @SerializedName("Quantity") var quantity: Int = 0,
    @SerializedName("UsageCount") var usageCount: Int = 0,
    /** Screen the option is offered on: "order_screen", "additional_screen", "delivery_screen". */
    @SerializedName("ShowingPlace") var showingPlace: String? = null,
) : Parcelable {
    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Option> = jsonCreator()
    }

    val hasMessage: Boolean
        get() = !message.isNullOrBlank()

    /** An independent copy, so editing the order's options leaves the tariff's list as it was. */
    fun clone(): Option = copy()

    /** The option must be set before the order is made. */
    val isRequired: Boolean
        get() = isMandatory

    fun getName(): String? = name

    /** The option's value is followed by the extra text of the order (for example a currency). */
    fun appendsExtraText(): Boolean = valueType == "price" || valueType == "money"

    fun getDisplayName(context: Context): String? = title ?: name

    /** How the option shows for [state] (the order or trip it is offered for); visible unless the server says otherwise. */
    fun getVisibility(state: Any?): Visibility = visibility ?: Visibility.VISIBLE

    fun visibilityFor(state: Any?): Visibility = getVisibility(state)

    /** Sets the value the user entered, choosing the option while it has one; false when it is the value the option already has. */
    fun updateValue(newValue: String?): Boolean {
        if (newValue == value) return false
        value = newValue
        isSelected = newValue != null
        return true
    }

    fun getId(): Int = id
    fun getItems(): List<KeyValue>? = items
    fun getPrice(): Double? = price
    fun getScreen(): String? = screen
    fun getTitle(): String? = title
    fun getType(): String? = type
    fun getValue(): String? = value
}
