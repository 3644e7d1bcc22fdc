/*
 * Loads replenishment info for topping up the account and submits top-up payments, exposing the
 * info, the payment result and a loading flag as LiveData. init and acquiringAddPay each set
 * loading to true on the calling thread. Each then runs one interactor call in a coroutine, posts
 * its result and clears loading. Both methods share the one loading flag. Failures clear it
 * through handleError instead.
 */
package com.priravik.priravik.feature.payments.account.replenish

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.model.AcquiringResponse
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils
import app.interactor.PaymentsInteractor
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.ReplenishmentInfo
import kotlinx.coroutines.launch

class ReplenishAccountViewModel (
        private var paymentsInteractor: PaymentsInteractor
) : ScopedViewModel() {

    private val mutableReplenishmentInfo = MutableLiveData<ReplenishmentInfo?>()
    val replenishmentInfo: LiveData<ReplenishmentInfo?> = mutableReplenishmentInfo

    private val mutablePayResult = ObserverTrackingLiveData<AcquiringResponse?>()
    val payResult: LiveData<AcquiringResponse?> = mutablePayResult

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    /**
     * Without this reset, a failed top-up or info request would leave loading true, because the
     * normal clearing line after the call is not reached.
     */
    override fun handleError(throwable: Throwable) {
        super.handleError(throwable)
        mutableLoading.postValue(false)
    }

    fun acquiringAddPay(sum: String) {
        mutableLoading.setValue(true)

        launch {
            // Each call makes a new UUID to send with the sum. The sum is passed on as the raw
            // string, with no parsing or checks here.
            val result = paymentsInteractor.topUpBalance(sum, AppUtils.generateUuid())
            // A null response is posted as it is, since payResult allows null.
            mutablePayResult.postValue(result)

            mutableLoading.postValue(false)
        }
    }

    fun init() {
        mutableLoading.setValue(true)

        launch {
            // Null info is posted unchanged too, so observers must handle a missing value.
            val info = paymentsInteractor.getReplenishmentInfo()
            mutableReplenishmentInfo.postValue(info)

            mutableLoading.postValue(false)
        }
    }


}
