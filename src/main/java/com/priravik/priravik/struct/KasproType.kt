/*
 * Maps a code string to one of six singleton subtypes, ignoring case. Each subtype carries the
 * drawable resource for its icon. A null or unknown code yields null rather than a default type.
 */
package com.priravik.priravik.struct

import com.priravik.base.R

sealed class KasproType private constructor(val iconRes: Int?) {

    companion object KasproTypeFactory {

        /**
         * "ATM" and "Atm" both lower to "atm" and give AtmType, and a null code short-circuits to
         * null through the safe call.
         */
        fun fromCode(code: String?): KasproType? = when (code?.lowercase()) {
            "mobilebanking" -> MobileBankingType
            "minimart" -> MinimartType
            "internetbanking" -> InternetBankingType
            "atm" -> AtmType
            "warungkaspro" -> WarungKasproType
            "smsbanking" -> SmsBankingType
            else -> null
        }
    }

    object MobileBankingType : KasproType(R.drawable.ic_kaspro_mobile_banking)

    object MinimartType : KasproType(R.drawable.ic_kaspro_minimart)

    object InternetBankingType : KasproType(R.drawable.ic_kaspro_internet_banking)

    object AtmType : KasproType(R.drawable.ic_kaspro_atm)

    object WarungKasproType : KasproType(R.drawable.ic_kaspro_warung)

    object SmsBankingType : KasproType(R.drawable.ic_kaspro_sms_banking)

}
