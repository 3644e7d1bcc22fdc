package com.priravik.priravik.struct

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class ProfileResponse(
    @SerializedName("Birth") var birth: String? = null,
    @SerializedName("Email") var email: String? = null,
    @SerializedName("Gender") var gender: String? = null,
    @SerializedName("GenderName") var genderName: String? = null,
    @SerializedName("IdentityCard") var identityCard: String? = null,
    @SerializedName("DeleteAccountAllowed") var isDeleteAccountAllowed: Boolean = false,
    @SerializedName("Expired") var isExpired: Boolean = false,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Patronymic") var patronymic: String? = null,
    @SerializedName("Subscribed") var subscribed: String? = null,
    @SerializedName("SubscribedFlag") var subscribedFlag: String? = null,
    @SerializedName("Surname") var surname: String? = null,
) : SuccessMessageResponse()
