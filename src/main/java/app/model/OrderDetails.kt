/*
 * Describes an order's tariffs, options, id, payment mode, extra fields and phone; only the
 * comment can be reassigned.
 */
package app.model

import com.priravik.priravik.struct.Option

interface OrderDetails {
    val tariffIds: List<Int>?
    val options: List<Option>?
    val orderId: String?

    var comment: String?
    val isPrepaid: Boolean
    val isCashless: Boolean
    val extraFields: ExtraFields
    val phone: String?
}
