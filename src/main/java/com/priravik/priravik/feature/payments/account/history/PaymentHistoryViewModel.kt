/*
 * Loads the account movements of one payment method and exposes them, along with a loading flag,
 * as LiveData. init reads the method from the saved-state bundle under "payment_method", sets
 * loading to true, then in a coroutine fetches the movements by the method's id and clears
 * loading. saveState writes the method back under the same key. Failed requests also clear loading
 * through handleError.
 */
package com.priravik.priravik.feature.payments.account.history

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.AccountMovement
import app.interactor.PaymentsInteractor
import kotlinx.coroutines.launch

class PaymentHistoryViewModel(
        private val paymentsInteractor: PaymentsInteractor
) : ScopedViewModel() {

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableMovements = MutableLiveData<List<AccountMovement>>()
    val movements: LiveData<List<AccountMovement>> = mutableMovements

    private var paymentMethod: PaymentMethod? = null

    /**
     * Besides the base handling, this resets loading so a failed request does not leave the flag
     * true.
     */
    override fun handleError(throwable: Throwable) {
        super.handleError(throwable)
        mutableLoading.postValue(false)
    }

    fun init(savedInstanceState: Bundle?) {
        with (savedInstanceState) {
            paymentMethod = this?.getParcelable("payment_method")
        }

        // setValue updates observers at once, so loading shows before the coroutine starts, and it
        // must be called on the main thread.
        mutableLoading.setValue(true)

        launch {
            // If there is no saved method or its id is null, nothing is fetched and movements
            // keeps its old value, but loading is still cleared below.
            paymentMethod?.id?.toInt()?.let {
                mutableMovements.postValue(paymentsInteractor.getAccountMovements(it))
            }

            mutableLoading.postValue(false)
        }
    }

    fun saveState(outState: Bundle) {
        outState.putParcelable("payment_method", paymentMethod)
    }
}
