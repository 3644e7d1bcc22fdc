/*
 * Applies the result of the delivery-options screen to the trip view model, inside a coroutine
 * launched on that view model.
 */
package com.priravik.priravik.feature.route

import com.priravik.priravik.struct.Option
import kotlinx.coroutines.launch
import delivery.DeliveryOptions

class DeliveryOptionsCallback(
    private val viewModel: TripRoutePointsViewModel
) : DeliveryOptions.DeliveryOptionsListener {
    override fun onDeliveryOptionsFinished(deliveryInfo: String?, options: List<Option>?) {
        viewModel.launch {
            // When both values are null, nothing changes.
            if (deliveryInfo == null && options == null) return@launch
            // A null info with non-null options stores an empty string.
            viewModel.setDeliveryInfo(deliveryInfo.orEmpty())
            // Null options end the coroutine after the info is stored. Otherwise each option goes
            // to changeOption in list order.
            for (opt in options ?: return@launch) {
                viewModel.changeOption(opt)
            }
        }
    }
}
