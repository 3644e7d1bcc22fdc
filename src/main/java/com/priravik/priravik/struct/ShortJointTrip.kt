package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import app.model.MenuItem2
import app.model.TripType

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class ShortJointTrip(
    @SerializedName("Description") @get:JvmName("getDescriptionValue") var description: String? = null,
    @SerializedName("Details") @get:JvmName("getDetailsValue") var details: String? = null,
    @SerializedName("Diff") var diff: String? = null,
    @SerializedName("Driver") var driver: String? = null,
    @SerializedName("End_time") var endTimeText: String? = null,
    @SerializedName("Id") var id: Long = 0L,
    @SerializedName("Selectable") override var isSelectable: Boolean = false,
    @SerializedName("Enabled") override var isEnabled: Boolean = true,
    @SerializedName("StartTimestamp") var startTimestamp: Long = 0L,
    @SerializedName("Price") var priceValue: Double? = null,
    @SerializedName("CreateTimestamp") var createTimestamp: Long? = null,
    @SerializedName("ExternalOptions") var externalOptions: TripExternalOptions? = null,
    @SerializedName("JointTripInfo") var jointTripInfo: JointTripInfo? = null,
    @SerializedName("Points") @get:JvmName("getPointsValue") var points: String? = null,
    @SerializedName("PriceDetails") @get:JvmName("getPriceDetailsValue") var priceDetails: PriceDetails? = null,
    @SerializedName("StatusText") @get:JvmName("getStatusTextValue") var statusText: String? = null,
    @SerializedName("Title") override var title: String? = null,
) : MenuItem2(TripType.SHORT_JOINT_TRIP) {
    /** Start of the trip in epoch milliseconds. */
    override val startTime: Long
        get() = startTimestamp

    /** The list keys its items by this value: for a joint trip it is the trip id. */
    override val endTime: Long
        get() = id

    override val price: Long
        get() = priceValue?.toLong() ?: 0L

    fun getDescription(): String? = description
    fun getDetails(): String? = details
    fun getPoints(): String? = points
    fun getPriceDetails(): PriceDetails? = priceDetails
    fun getStatusText(): String? = statusText
}
