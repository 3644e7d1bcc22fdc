package com.priravik.data.repository.payment.api

import android.os.Parcelable
import com.google.gson.annotations.SerializedName
import com.priravik.priravik.struct.jsonCreator
import com.priravik.priravik.struct.writeJson

/**
 * A way to pay for a trip (server model of GetPaymentMethods). [code] is the method's type
 * ("Cash", "Card", "Account", "Kaspro"...; "LocalRegisterKaspro" is the app's own wallet-creation
 * row); [type] reads it. Account methods carry [account] (the balance text), [balance], [number]
 * and their bound [bankCards]; a card method carries its [card].
 */
data class PaymentMethod(
    @SerializedName("Id") var id: Int? = null,
    @SerializedName("Type") var code: String? = null,
    @SerializedName("TypeId") var typeId: Int = 0,
    @SerializedName("Name") var name: String? = null,
    @SerializedName("Title") var title: String? = null,
    @SerializedName("Description") var description: String? = null,
    @SerializedName("Account") var account: String? = null,
    @SerializedName("AccountId") var accountId: Int? = null,
    @SerializedName("Number") var number: Long? = null,
    @SerializedName("Balance") var balance: Double? = null,
    @SerializedName("Available") var available: Boolean? = null,
    @SerializedName("IsEnabled") var isEnabled: Boolean? = null,
    @SerializedName("IsDisabled") var isDisabled: Boolean? = null,
    @SerializedName("IsAccount") val isAccount: Boolean? = null,
    @SerializedName("IsPersonal") var isPersonal: Boolean? = null,
    @SerializedName("IsDefault") var isDefault: Boolean? = null,
    @SerializedName("HasDetails") var hasDetails: Boolean = false,
    @SerializedName("HasCards") var hasCards: Boolean? = null,
    @SerializedName("IsReplenishAllowed") var isReplenishAllowed: Boolean? = null,
    @SerializedName("Card") var card: BankCard? = null,
    @SerializedName("BankCards") var bankCards: MutableList<BankCard>? = null,
    @SerializedName("DebtSum") var debtSum: String? = null,
    @SerializedName("PremiumSubtitle") var premiumSubtitle: String? = null,
    @SerializedName("PremiumDescription") var premiumDescription: String? = null,
    @SerializedName("PremialInfo") var premialInfo: String? = null,
) : Parcelable {

    /** The method's type name (same as [code]). */
    val type: String?
        get() = code

    /** The method keeps bank cards (an account that cards can be bound to). */
    fun canBindCards(): Boolean = hasCards == true

    /** Binding a new card is open now: the method is enabled. */
    fun isCardBindingEnabled(): Boolean = isEnabled == true

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: android.os.Parcel, flags: Int) = writeJson(dest)

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<PaymentMethod> = jsonCreator()
    }
}
