/*
 * Bundles an order with its selectable options and the settings for entering a comment or another
 * phone number.
 */
package app.model

import com.priravik.priravik.feature.phones.PhoneFormatter
import com.priravik.priravik.struct.Option

data class OrderServiceOptionsDataset(
    val options: List<Option>?,
    val otherOptions: OtherOptionsSettings?,
    val orderObject: OrderDetails
) {
    /**
     * By default neither comment nor alternate phone entry is available, and no formatter or
     * preset values are given.
     */
    data class OtherOptionsSettings(
        val isCommentAvailable: Boolean = false,
        val isOtherPhoneAvailable: Boolean = false,
        val phoneFormatter: PhoneFormatter? = null,
        val comment: String? = null,
        val phone: String? = null
    )
}
