package com.priravik.priravik.struct.status

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.SuccessMessageResponse
import com.priravik.priravik.struct.Tariff

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class AllowedChangesResponse(
    @SerializedName("Animate") var animate: String? = null,
    @SerializedName("CanChangeDetails") var canChangeDetails: Boolean = false,
    @SerializedName("CanChangeFirst") var canChangeFirst: Boolean = false,
    @SerializedName("CanChangeFrom") var canChangeFrom: Boolean = false,
    @SerializedName("CanChangeLast") var canChangeLast: Boolean = false,
    @SerializedName("CanChangeMiddle") var canChangeMiddle: Boolean = false,
    @SerializedName("CanChangePayment") var canChangePayment: Boolean = false,
    @SerializedName("CanChangeRoute") var canChangeRoute: Boolean = false,
    @SerializedName("CanChangeTariff") var canChangeTariff: Boolean = false,
    @SerializedName("CanChangeTime") var canChangeTime: Boolean = false,
    @SerializedName("CanChangeTo") var canChangeTo: Boolean = false,
    @SerializedName("CanCommentFrom") var canCommentFrom: Boolean = false,
    @SerializedName("CanCommentTo") var canCommentTo: Boolean = false,
    @SerializedName("CanEditFirstPoint") var canEditFirstPoint: Boolean = false,
    @SerializedName("CanEditLastPoint") var canEditLastPoint: Boolean = false,
    @SerializedName("CanEditPoints") var canEditPoints: Boolean = false,
    @SerializedName("CanAddPoints") var canAddPoints: Boolean? = null,
    /** The trip may still be cancelled. */
    @SerializedName("Cancelable") var isCancelable: Boolean? = null,
    /** The trip's options may still be edited. */
    @SerializedName("Editable") var isEditable: Boolean? = null,
    /** Points may be added to the route. */
    @SerializedName("Flag") var flag: Boolean? = null,
    /** Every tariff of the trip is paid for. */
    @SerializedName("AllPaid") var allPaid: Boolean? = null,
    @SerializedName("CanEditFirstBrariTix") var canEditFirstBrariTix: Boolean? = null,
    @SerializedName("CanEditMeetPoints") var canEditMeetPoints: Boolean? = null,
    @SerializedName("SourceChangeAllowed") var sourceChangeAllowed: Boolean? = null,
    @SerializedName("DestinationChangeAllowed") var destinationChangeAllowed: Boolean? = null,
    @SerializedName("Categories") var categories: String? = null,
    @SerializedName("Colors") var colors: String? = null,
    @SerializedName("IntExtra") var intExtra: String? = null,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Repository") var repository: String? = null,
    @SerializedName("SelectedCategory") var selectedCategory: String? = null,
    @SerializedName("SelectedColor") var selectedColor: String? = null,
    @SerializedName("SelectedTariff") var selectedTariff: String? = null,
    @SerializedName("SelectedTariffs") var selectedTariffs: String? = null,
    @SerializedName("Tariffs") var tariffs: List<Tariff>? = null,
    @SerializedName("Visible") var visible: Boolean = false,
) : SuccessMessageResponse()
