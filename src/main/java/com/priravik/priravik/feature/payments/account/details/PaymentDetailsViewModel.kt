/*
 * Holds the payment details screen's state, read from a Bundle by loadArguments and written back
 * under the same two keys by saveState. loadArguments must run first, because the card operations
 * depend on the payment method it sets. It uses setValue, so it must be called on the main thread.
 * Each card operation launches a coroutine on the interactor and publishes its result with
 * postValue.
 */
package com.priravik.priravik.feature.payments.account.details

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.interactor.AuthInteractor
import app.interactor.PaymentsInteractor
import app.model.AcquiringResponse
import app.model.PaymentDetailsDataset
import com.priravik.data.repository.payment.api.BankCard
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.SuccessMessageResponse
import kotlinx.coroutines.launch

class PaymentDetailsViewModel(
    private val authInteractor: AuthInteractor,
    private val paymentsInteractor: PaymentsInteractor
) : ScopedViewModel() {

    private val _hasName = MutableLiveData<Boolean>()
    val hasName: LiveData<Boolean>
        get() = _hasName

    private val _paymentDetails = MutableLiveData<PaymentDetailsDataset>()
    val paymentDetails: LiveData<PaymentDetailsDataset>
        get() = _paymentDetails

    private val _bankCards = MutableLiveData<List<BankCard>>()
    val bankCards: LiveData<List<BankCard>>
        get() = _bankCards

    private val _cardDeleted = MutableLiveData<Pair<Long, AcquiringResponse?>>()
    val cardDeleted: LiveData<Pair<Long, AcquiringResponse?>>
        get() = _cardDeleted

    private val _defaultCardSet = MutableLiveData<SuccessMessageResponse>()
    val defaultCardSet: LiveData<SuccessMessageResponse>
        get() = _defaultCardSet

    private var paymentMethod: PaymentMethod? = null
    /**
     * -1 marks "no card". It survives only a null bundle, because a non-null bundle without the
     * key makes getLong return 0.
     */
    private var unbindCardId = -1L

    fun loadArguments(bundle: Bundle?) {
        paymentMethod = bundle?.getParcelable("payment_method")
        unbindCardId = bundle?.getLong("unbind_card") ?: -1L
        // Null login flags count as zero owned accounts.
        val ownedAccount = (authInteractor.getLoginFlags()?.ownedAccounts() ?: 0) > 0

        // A null name makes isBlank() == false evaluate false, so hasName is true only for an
        // owned account whose name has a non-blank character.
        _hasName.value = ownedAccount && paymentMethod?.name?.isBlank() == false

        _paymentDetails.value = PaymentDetailsDataset(
            paymentMethod,
            ownedAccount,
            paymentsInteractor.isPaymentEnabled
        )
    }

    /**
     * Does nothing when paymentMethod or its accountId is null. The method's own card list is
     * refilled in place, so the object that saveState writes carries the fresh cards. A null
     * result leaves that list empty and posts an empty list.
     */
    fun refreshBankCards() {
        paymentMethod?.accountId?.let {
            launch {
                val cards = paymentsInteractor.getBankCards(it)
                paymentMethod?.bankCards?.run {
                    clear()
                    cards?.let { addAll(it) }
                }

                _bankCards.postValue(cards ?: emptyList())
            }
        }
    }

    fun deleteBankCard(accountId: Int?, cardId: Long?) {
        // Null ids and negative card ids are ignored, so the -1 default never reaches the
        // interactor.
        if (accountId != null && cardId != null && cardId >= 0) {
            launch {
                // Matched by shape: the interactor's (Long) -> AcquiringResponse? call (see needs.tsv).
                val response = paymentsInteractor.setDefaultBankCard(accountId, cardId)
                // The card id is paired with the response so observers know which card it refers
                // to. refreshBankCards then launches its own separate coroutine.
                _cardDeleted.postValue(Pair(cardId, response))
                refreshBankCards()
            }
        }
    }

    fun setDefaultBankCard(accountId: Int, cardId: Long?) {
        launch {
            // Matched by shape: the interactor's (Long?) -> SuccessMessageResponse? call (see needs.tsv).
            val response = paymentsInteractor.unbindCard(accountId, cardId)
            _defaultCardSet.postValue(response)
        }
    }

    fun saveState(outState: Bundle) {
        outState.putParcelable("payment_method", paymentMethod)
        outState.putLong("unbind_card", unbindCardId)
    }
}
