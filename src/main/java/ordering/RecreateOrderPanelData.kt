/*
 * Holds what is needed to recreate an order: a repeat flag plus nullable comment, phone, options
 * and delivery fields.
 */
package ordering

import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option

data class RecreateOrderPanelData(
        val repeat: Boolean,
        val comment: String?,
        val otherPhone: String?,
        val optionsList: List<Option>?,
        val deliveryInfo: DeliveryInfo?
)
