package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * The emergency contacts screen (EMERGENCY_PHONES): its text, the contacts and whether more can be added.
 */
data class EmergencyScreen(
    @SerializedName("Description") var description: String? = null,
    @SerializedName("Phones") var phones: List<EmergencyPhone>? = null,
    @SerializedName("CanAdd") var canAdd: Boolean = false,
) : SuccessMessageResponse()
