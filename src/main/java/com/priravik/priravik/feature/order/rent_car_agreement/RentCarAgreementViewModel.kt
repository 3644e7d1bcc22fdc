package com.priravik.priravik.feature.order.rent_car_agreement

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.tools.remoteconfig.RemoteConfigManager

/**
 * Backs the rent-car agreement link under the order button: a tap posts the agreement address
 * (remote config "rentCarAgreementUrl") for the screen to open. A blank address posts nothing.
 */
class RentCarAgreementViewModel(
    private val remoteConfigManager: RemoteConfigManager
) : ScopedViewModel() {

    private val openUrlData = MutableLiveData<String>()
    val openUrl: LiveData<String> = openUrlData

    fun onAgreementClick() {
        val url = remoteConfigManager.getCachedString("rentCarAgreementUrl")
        if (url.isNotBlank()) {
            openUrlData.value = url
        }
    }
}
