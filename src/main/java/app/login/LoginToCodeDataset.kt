/*
 * Immutable bundle of login state: user, country, phone, promo code, chosen and offered send-code
 * types, last Firebase exception and code response; every field may be null.
 */
package app.login

import com.priravik.priravik.struct.CodeResponse
import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.SendCodeType
import com.priravik.priravik.struct.User

data class LoginToCodeDataset(
    val user: User?,
    val countryInfo: CountryInfo?,
    val phone: String?,
    val promoCode: String?,
    val sendCodeType: SendCodeType?,
    val sendCodeTypes: List<SendCodeType>?,
    val lastFirebaseException: Exception?,
    val codeResponse: CodeResponse?
)
