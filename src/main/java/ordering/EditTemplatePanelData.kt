/*
 * Carries the template fields edited in a panel, and every field is nullable.
 */
package ordering

import com.priravik.priravik.struct.DeliveryInfo
import com.priravik.priravik.struct.Option

data class EditTemplatePanelData(
        val name: String?,
        val comment: String?,
        val otherPhone: String?,
        val optionsList: List<Option>?,
        val deliveryInfo: DeliveryInfo?
)
