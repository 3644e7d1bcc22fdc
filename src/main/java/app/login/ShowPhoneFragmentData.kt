/*
 * Immutable user, country, phone and promo values with flags; needShowPromo alone among the flags
 * may be null.
 */
package app.login

import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.User

data class ShowPhoneFragmentData(
    val user: User?,
    val countryInfo: CountryInfo?,
    val countryInit: Boolean,
    val phone: String?,
    val needShowPromo: Boolean?,
    val promoCode: String?,
    val animate: Boolean
)
