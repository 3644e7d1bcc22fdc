package com.priravik.priravik.struct.kaspro

import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.SuccessMessageResponse

/**
 * The user's Kaspro wallet (KASPRO_GET_ACCOUNT / KASPRO_REFRESH_ACCOUNT): its [accountType]
 * (LocalRegister while the wallet is not created yet), number and balance.
 */
data class KasproAccount(
    @SerializedName("AccountType") var accountType: KasproAccountType? = null,
    @SerializedName("AccountId") var accountId: String? = null,
    @SerializedName("Phone") var phone: String? = null,
    @SerializedName("Balance") var balance: String? = null,
) : SuccessMessageResponse()
