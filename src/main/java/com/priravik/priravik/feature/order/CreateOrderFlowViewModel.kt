/*
 * Picks which order-creation flow to show from the interactor's order stream and remote config.
 * The init block collects every non-null order into updateCreateOrderFlow, which posts the result;
 * flowType stays UNKNOWN until the first order or error and emits only on change. An error in the
 * stream posts NORMAL, logs it and ends the collection.
 */
package com.priravik.priravik.feature.order

import kotlinx.coroutines.flow.filterNotNull
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.distinctUntilChanged
import app.interactor.OrderInteractor
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.Order
import com.priravik.tools.remoteconfig.RemoteConfigManager
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import timber.log.Timber

class CreateOrderFlowViewModel(orderInteractor: OrderInteractor, private val remoteConfig: RemoteConfigManager): ScopedViewModel() {
	private val mutableFlowType = MutableLiveData(CreateOrderFlow.UNKNOWN)
	val flowType: LiveData<CreateOrderFlow> = mutableFlowType.distinctUntilChanged()

	init {
		orderInteractor
			.orderFlow
			.filterNotNull()
			.onEach { updateCreateOrderFlow(it) }
			.catch {
				mutableFlowType.postValue(CreateOrderFlow.NORMAL)
				Timber.e(it)
			}
			.launchIn(this)
	}

	private fun updateCreateOrderFlow(order: Order) {
		val autoTariffIds = order.getTariffIds()

		for (tariff in order.getTariffs().orEmpty()) {
			// The config is read only when some available tariff's id is among the order's tariff
			// ids; otherwise NORMAL is posted below.
			if (tariff.isAvailable() && autoTariffIds.orEmpty().contains(tariff.id)) {
				// The remote config picks the flow; missing or unknown values fall back to the normal one
				val configValue = remoteConfig.getCachedString("createOrderFlow")
					?.uppercase()
					?.let { runCatching { enumValueOf<CreateOrderFlow>(it) }.getOrNull() }
					?: CreateOrderFlow.NORMAL
				mutableFlowType.postValue(configValue)
				return
			}
		}

		mutableFlowType.postValue(CreateOrderFlow.NORMAL)
	}
}
