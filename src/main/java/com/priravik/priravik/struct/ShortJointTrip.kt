/*
 * Models one joint trip as a list entry of type SHORT_JOINT_TRIP, mapping the list's start time,
 * key and price onto its own server fields. Kotlin property getters are renamed to the "Value"
 * form, so explicit functions supply the plain get-names for callers. The two date getters fall
 * back to each other in opposite orders. getTripDescription builds on buildDriverDescription to
 * form the status line, with the plate drawn as an image when one is given.
 */
package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName
import android.content.Context
import android.graphics.Bitmap
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ImageSpan
import app.model.Trip
import app.model.TripType

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class ShortJointTrip(
    @SerializedName("Description") @get:JvmName("getDescriptionValue") var description: String? = null,
    @SerializedName("Details") @get:JvmName("getDetailsValue") var details: JointTripDetails? = null,
    @SerializedName("Diff") var diff: String? = null,
    @SerializedName("Driver") var driver: JointTripInfo.Driver? = null,
    @SerializedName("Info") @get:JvmName("getInfoValue") var info: Info? = null,
    @SerializedName("DateTime") @get:JvmName("getDateTimeValue") var dateTime: String? = null,
    @SerializedName("End_time") var endTimeText: String? = null,
    @SerializedName("Id") @get:JvmName("getIdValue") var id: Long = 0L,
    @SerializedName("Selectable") override var isSelectable: Boolean = false,
    @SerializedName("Enabled") override var isEnabled: Boolean = true,
    @SerializedName("StartTimestamp") var startTimestamp: Long = 0L,
    @SerializedName("Price") var priceValue: Double? = null,
    @SerializedName("CreateTimestamp") var createTimestamp: Long? = null,
    @SerializedName("ExternalOptions") var externalOptions: TripExternalOptions? = null,
    @SerializedName("JointTripInfo") var jointTripInfo: JointTripInfo? = null,
    @SerializedName("Points") @get:JvmName("getPointsValue") var points: MutableList<JointTripPoint>? = null,
    @SerializedName("PriceDetails") @get:JvmName("getPriceDetailsValue") var priceDetails: PriceDetails? = null,
    @SerializedName("StatusText") @get:JvmName("getStatusTextValue") var statusText: String? = null,
    @SerializedName("Title") override var title: String? = null,
) : Trip(TripType.SHORT_JOINT_TRIP) {
    /** Start of the trip in epoch milliseconds. */
    override val startTime: Long
        get() = startTimestamp

    /** The list keys its items by this value: for a joint trip it is the trip id. */
    override val endTime: Long
        get() = id

    // Truncates the server's price toward zero, so 149.9 becomes 149; a missing price counts as 0.
    override val price: Long
        get() = priceValue?.toLong() ?: 0L

    // These functions exist because @JvmName moved the properties' generated getters to
    // getXxxValue, leaving the plain get-names free.
    fun getDescription(): String? = description
    fun getDetails(): JointTripDetails? = details
    fun getPoints(): MutableList<JointTripPoint>? = points
    fun getPriceDetails(): PriceDetails? = priceDetails
    fun getStatusText(): String? = statusText

    /** What the user may do with the trip's driver. */
    data class Info(
        @SerializedName("CanChat") @get:JvmName("getCanChatValue") var canChat: Boolean? = null,
        @SerializedName("CanCall") @get:JvmName("getCanCallValue") var canCall: Boolean? = null,
    ) {
        fun getCanChat(): Boolean? = canChat
        fun getCanCall(): Boolean? = canCall
    }

    fun getInfo(): Info? = info

    fun getId(): Long = id

    // Prefers the details' date over the trip's own dateTime, while getDateTime prefers dateTime
    // first.
    fun getDate(): String? = details?.getDate() ?: dateTime

    fun getDateTime(): String? = dateTime ?: details?.getDate()

    fun getStatusName(): String? = statusText

    // A title sent on the trip wins over the title in its details.
    fun getTitle(context: Context, placeId: Int?): String? = title ?: details?.title

    /** Car and plate line of the trip, with the plate image [plateImage] when there is one. */
    fun buildDriverDescription(context: Context, plateImage: Bitmap?): CharSequence {
        // Car name and driver name, skipping whichever is null: "A" and "B" give "A, B", and both
        // null give an empty text.
        val builder = SpannableStringBuilder(listOfNotNull(driver?.auto?.name, driver?.name).joinToString(", "))
        val number = driver?.auto?.plate?.number
        if (plateImage != null) {
            builder.append("  ")
            val start = builder.length
            // The ImageSpan replaces the characters it covers. With no plate number, a single
            // space gives it one character to draw over.
            builder.append(number ?: " ")
            builder.setSpan(ImageSpan(context, plateImage), start, builder.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        } else if (!number.isNullOrBlank()) {
            // Without an image, the plate number is plain text and is left out when blank.
            builder.append(" ").append(number)
        }
        return builder
    }

    /** Status line of the trip in the list: its status text, then the driver line. */
    fun getTripDescription(context: Context, plateImage: Bitmap?): CharSequence {
        val builder = SpannableStringBuilder(statusText ?: "")
        val driverLine = buildDriverDescription(context, plateImage)
        // An empty driver line adds nothing, and the newline only goes between two non-empty
        // parts.
        if (driverLine.isNotEmpty()) {
            if (builder.isNotEmpty()) builder.append("\n")
            builder.append(driverLine)
        }
        return builder
    }
}
