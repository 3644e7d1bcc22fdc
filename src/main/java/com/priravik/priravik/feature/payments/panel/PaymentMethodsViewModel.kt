/*
 * Holds the state of a payment-method picker: the list of methods with the selected one, two
 * visibility flags, a close event and an error message id. readArguments must be called first. It
 * reads the trip, the preselected method and the tariffs, publishes cached methods at once, then
 * registers a listener and requests fresh methods. Results come back through
 * PaymentMethodsCallback into applyPaymentMethods, which keeps the earlier selection and may
 * append a "LocalRegisterKaspro" entry. Each LiveData write uses setValue on the main thread and
 * postValue elsewhere.
 */
package com.priravik.priravik.feature.payments.panel

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.data.KasproAccountCache
import app.interactor.OnboardingInteractor
import app.interactor.PaymentMethodsListener
import app.interactor.PaymentsInteractor
import app.network.NetworkManager
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils
import com.priravik.base.R
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.kaspro.KasproAccount
import com.priravik.priravik.struct.kaspro.KasproAccountType
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import payment.PaymentMethodProvider
import storage.KeyValueStore

class PaymentMethodsViewModel(
    private val kasproRepository: KasproAccountCache,
    private val onboardingInteractor: OnboardingInteractor,
    private val paymentsInteractor: PaymentsInteractor,
    private val networkManager: NetworkManager,
    private val memoryCache: KeyValueStore,
    private val getChangePaymentMethodUseCase: PaymentMethodProvider
) : ScopedViewModel() {

    /**
     * The first element is the shown list and the second is the selected method, which may be null
     * or missing from the list.
     */
    val paymentMethods: LiveData<Pair<List<PaymentMethod>, PaymentMethod?>>
        get() = paymentMethodsLiveData

    val emptyVisible: LiveData<Boolean>
        get() = emptyVisibleLiveData

    val closeEvent: LiveData<Unit>
        get() = closeEventLiveData

    val hasPaymentMethods: LiveData<Boolean>
        get() = hasPaymentMethodsLiveData

    val errorMessage: LiveData<Int>
        get() = errorMessageEvent

    private val paymentMethodsLiveData = MutableLiveData<Pair<List<PaymentMethod>, PaymentMethod?>>()

    private val emptyVisibleLiveData = MutableLiveData<Boolean>()

    private val hasPaymentMethodsLiveData = MutableLiveData<Boolean>()

    private val errorMessageEvent = ObserverTrackingLiveData<Int>()

    private val closeEventSource = ObserverTrackingLiveData<Unit>()

    private val closeEventLiveData = closeEventSource

    /**
     * Null means no trip. In that case readArguments shows cached methods, and the value is passed
     * with the tariffs to every getPaymentMethods call.
     */
    private var tripId: Long? = null
    private var selectedTariffs: ArrayList<Int>? = null

    /**
     * The callback is added inside the coroutine launched by readArguments and removed in
     * onCleared.
     */
    private val listener = PaymentMethodsCallback(this)

    override fun onCleared() {
        super.onCleared()

        paymentsInteractor.removePaymentListener(listener)
    }

    /**
     * Runs for each result the listener delivers. A null or empty result with no network posts
     * ProgramErrorMsg and then the close event.
     */
    private fun applyPaymentMethods(paymentMethods: List<PaymentMethod>?) {
        when {
            paymentMethods.isNullOrEmpty() && !networkManager.isNetworkConnected() -> {
                if (AppUtils.isMainThread()) {
                    errorMessageEvent.setValue(R.string.ProgramErrorMsg)
                } else {
                    errorMessageEvent.postValue(R.string.ProgramErrorMsg)
                }
                if (paymentMethods.isNullOrEmpty()) {
                    if (AppUtils.isMainThread()) {
                        closeEventSource.setValue(Unit)
                    } else {
                        closeEventSource.postValue(Unit)
                    }
                } else {
                    resetVisibility()
                }
            }

            else -> {
                val lastPaymentMethods = paymentMethodsLiveData.value
                val lastSelectedPaymentMethod = lastPaymentMethods?.second
                // Сохраняем прежний выбор: сначала совпадение по id и типу, затем только по id
                val selectedPaymentMethod = run {
                    paymentMethods?.find {
                        it.id == lastSelectedPaymentMethod?.id
                                && (it.id ?: 0) > 0
                                && it.type.equals(lastSelectedPaymentMethod?.type, ignoreCase = true)
                    } ?: paymentMethods?.find {
                        it.id == lastSelectedPaymentMethod?.id
                                && (it.id ?: 0) > 0
                    } ?: lastSelectedPaymentMethod
                }
                // If the result is empty while the network is connected, the screen gets the close
                // event instead of a list.
                if (!paymentMethods.isNullOrEmpty()) {
                    val newMethods = ArrayList<PaymentMethod>()
                    newMethods.addAll(paymentMethods)

                    // Добавляем пункт Каспро, если аккаунт имеет тип LocalRegister
                    val account = kasproRepository.get().value as KasproAccount?
                    if (account?.accountType == KasproAccountType.LocalRegister) {
                        newMethods.add(PaymentMethod(code = "LocalRegisterKaspro"))
                    }

                    // newMethods is a fresh copy, so the appended Kaspro entry never reaches the
                    // list passed in by the interactor.
                    val newPaymentMethods = Pair(newMethods, selectedPaymentMethod)
                    if (AppUtils.isMainThread()) {
                        this.paymentMethodsLiveData.value = newPaymentMethods
                    } else {
                        paymentMethodsLiveData.postValue(newPaymentMethods)
                    }
                    resetVisibility()
                } else {
                    if (AppUtils.isMainThread()) {
                        closeEventSource.setValue(Unit)
                    } else {
                        closeEventSource.postValue(Unit)
                    }
                }
            }
        }
    }

    /**
     * Once a fresh list is published, both flags are set to false, hiding the states that
     * readArguments or updatePaymentMethods turned on.
     */
    private fun resetVisibility() {
        if (AppUtils.isMainThread()) {
            emptyVisibleLiveData.value = false
        } else {
            emptyVisibleLiveData.postValue(false)
        }
        if (AppUtils.isMainThread()) {
            hasPaymentMethodsLiveData.value = false
        } else {
            hasPaymentMethodsLiveData.postValue(false)
        }
    }

    /**
     * Suspends while the onboarding interactor checks the given method type.
     */
    suspend fun checkOnboardingRequired(type: String): Boolean {
        return onboardingInteractor.hasOnboarding(type)
    }

    fun readArguments(arguments: Bundle?) {
        // A missing key yields the default -1, which takeIf turns into null.
        tripId = arguments?.getLong("extraTripId", -1)?.takeIf { it != -1L }
        val paymentMethod = arguments?.getParcelable<PaymentMethod>("extraSelectedPaymentMethod")
        selectedTariffs = arguments?.getIntegerArrayList("extraSelectedTariffs")

        val cachedMethods = ArrayList<PaymentMethod>()
        // With a trip the list starts empty, so emptyVisible is set to true until results arrive.
        if (tripId == null) {
            paymentsInteractor.cachedPaymentMethods
                .takeIf { it.isNotEmpty() }
                ?.let {
                    cachedMethods.addAll(it)

                    val account = memoryCache.get("KasproAccount") as? KasproAccount
                    if (account?.accountType == KasproAccountType.LocalRegister) {
                        cachedMethods.add(PaymentMethod(code = "LocalRegisterKaspro"))
                    }
                }
        }
        val paymentsPair = Pair(cachedMethods, paymentMethod)
        if (AppUtils.isMainThread()) {
            this.paymentMethodsLiveData.value = paymentsPair
        } else {
            paymentMethodsLiveData.postValue(paymentsPair)
        }
        if (cachedMethods.isEmpty()) {
            if (AppUtils.isMainThread()) {
                emptyVisibleLiveData.value = true
            } else {
                emptyVisibleLiveData.postValue(true)
            }
        } else {
            if (AppUtils.isMainThread()) {
                hasPaymentMethodsLiveData.value = true
            } else {
                hasPaymentMethodsLiveData.postValue(true)
            }
        }
        launch {
            // The request waits 300 ms when cached methods are already shown and starts at once
            // when there are none. The listener is added before the request is made.
            delay(if (cachedMethods.isNotEmpty()) 300L else 0)
            paymentsInteractor.addPaymentListener(listener)
            paymentsInteractor.getPaymentMethods(tripId, selectedTariffs)
        }

        // Each emission replaces only the selection and keeps the current list, or an empty one if
        // none is set yet. The collection is tied to this scope.
        getChangePaymentMethodUseCase()
            .onEach {
                val lastPaymentMethods = paymentMethodsLiveData.value
                val paymentMethods = lastPaymentMethods?.first ?: emptyList()
                this.paymentMethodsLiveData.value = Pair(paymentMethods, it)
            }.launchIn(this)
    }

    /**
     * Refreshes the flags from the current list, then requests again. New results reach the screen
     * only through the listener that readArguments registers.
     */
    fun updatePaymentMethods() {
        if (paymentMethodsLiveData.value?.first.isNullOrEmpty()) {
            if (AppUtils.isMainThread()) {
                emptyVisibleLiveData.value = true
            } else {
                emptyVisibleLiveData.postValue(true)
            }
        } else {
            if (AppUtils.isMainThread()) {
                hasPaymentMethodsLiveData.value = true
            } else {
                hasPaymentMethodsLiveData.postValue(true)
            }
        }
        launch { paymentsInteractor.getPaymentMethods(tripId, selectedTariffs) }
    }

    /**
     * Forwards interactor results to the private applyPaymentMethods of the model it wraps.
     */
    class PaymentMethodsCallback(private val model: PaymentMethodsViewModel) :
        PaymentMethodsListener {

        override fun onPaymentMethodsLoaded(paymentMethods: List<PaymentMethod>?) {
            model.applyPaymentMethods(paymentMethods)
        }

    }

}
