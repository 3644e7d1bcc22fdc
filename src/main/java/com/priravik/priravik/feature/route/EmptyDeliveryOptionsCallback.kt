/*
 * Delivery-options listener that discards both the delivery info and the option list it receives.
 */
package com.priravik.priravik.feature.route

import com.priravik.priravik.struct.Option
import delivery.DeliveryOptions

class EmptyDeliveryOptionsCallback : DeliveryOptions.DeliveryOptionsListener {
    override fun onDeliveryOptionsFinished(deliveryInfo: String?, options: List<Option>?) {
        // Ignore
    }
}
