package com.priravik.priravik.struct

import app.model2.LoginResponse

import com.google.gson.annotations.SerializedName

/**
 * Server model; fields and defaults follow what the callers read and set.
 */
data class ProfileResponse(
    @SerializedName("Birth") var birth: String? = null,
    @SerializedName("Email") @get:JvmName("getEmailValue") var email: String? = null,
    @SerializedName("Phone") var phone: String? = null,
    @SerializedName("Cpf") var cpf: String? = null,
    @SerializedName("EmailSubscription") var emailSubscription: Int? = null,
    @SerializedName("Street") var street: String? = null,
    @SerializedName("Building") var building: String? = null,
    @SerializedName("City") var city: String? = null,
    /** Set from the login flags: the surname field is shown. */
    @SerializedName("SurnameRequired") var isSurnameRequired: Boolean = false,
    /** Set from the login flags: the patronymic field is shown. */
    @SerializedName("PatronymicRequired") var isPatronymicRequired: Boolean = false,
    /** Set from the login flags: the identity card field is shown. */
    @SerializedName("IdentityCardRequired") var isIdentityCardRequired: Boolean = false,
    @SerializedName("Gender") var gender: String? = null,
    @SerializedName("GenderName") var genderName: String? = null,
    @SerializedName("IdentityCard") var identityCard: String? = null,
    @SerializedName("DeleteAccountAllowed") var isDeleteAccountAllowed: Boolean = false,
    @SerializedName("Expired") var isExpired: Boolean = false,
    @SerializedName("Name") @get:JvmName("getNameValue") var name: String? = null,
    @SerializedName("Patronymic") var patronymic: String? = null,
    @SerializedName("Subscribed") var subscribed: Boolean? = null,
    @SerializedName("SubscribedFlag") var subscribedFlag: Int? = null,
    @SerializedName("Surname") var surname: String? = null,
) : SuccessMessageResponse() {
    /** The profile as the login answer gives it (before PROFILE is loaded). */
    constructor(login: LoginResponse) : this(
        name = login.name,
        surname = login.surname,
        patronymic = login.patronymic,
        birth = login.birth,
        email = login.email,
    )

    fun clone(): ProfileResponse = copy()

    fun getEmail(): String? = email

    fun getName(): String? = name

    fun getIdCardNumber(): String? = identityCard
}
