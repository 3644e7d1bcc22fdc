/*
 * Bundles an optional country, phone, send-code types and last Firebase exception, each defaulting
 * to null.
 */
package presentation.dataset

import com.priravik.priravik.struct.CountryInfo
import com.priravik.priravik.struct.SendCodeType

data class GoToPhoneDataset(
    val country: CountryInfo? = null,
    val phone: String? = null,
    val sendCodeTypes: List<SendCodeType>? = null,
    val lastFirebaseException: Exception? = null,
)
