/*
 * Runs the payment account screen from an incoming intent. processIntent closes the screen unless
 * the user is logged in and a payment method can be resolved. Once a method is resolved it signals
 * the selection, acts on any deep link and can start a reload. Card binding may first fetch
 * identity requirements in a coroutine, and bindingInProgress is set before that fetch and cleared
 * when it completes. Every signal uses setValue on the main thread and postValue elsewhere, so any
 * method can be called from any thread.
 */
package com.priravik.priravik.feature.payments.account

import android.content.Intent
import androidx.lifecycle.LiveData
import app.interactor.AuthInteractor
import app.interactor.PaymentsInteractor
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.IdentityRequirements
import kotlinx.coroutines.launch

class PaymentAccountViewModel(
    private var authInteractor: AuthInteractor,
    private var paymentsInteractor: PaymentsInteractor
) : ScopedViewModel() {

    private val _methodSelected = ObserverTrackingLiveData<Unit>()
    val methodSelected: LiveData<Unit>
        get() = _methodSelected

    private val _openHistory = ObserverTrackingLiveData<Unit>()
    val openHistory: LiveData<Unit>
        get() = _openHistory

    private val _bindingFinished = ObserverTrackingLiveData<Unit>()
    val bindingFinished: LiveData<Unit>
        get() = _bindingFinished

    private val _identityRequirements = ObserverTrackingLiveData<IdentityRequirements>()
    val identityRequirements: LiveData<IdentityRequirements>
        get() = _identityRequirements

    /**
     * True only while the identity-requirements coroutine in startCardBinding runs; the identified
     * path of startCardBinding and that coroutine's completion handler both set it back to false.
     */
    private val _bindingInProgress = ObserverTrackingLiveData<Boolean>()
    val bindingInProgress: LiveData<Boolean>
        get() = _bindingInProgress

    private val _reloadMethods = ObserverTrackingLiveData<Unit>()
    val reloadMethods: LiveData<Unit>
        get() = _reloadMethods

    private val _closeScreen = ObserverTrackingLiveData<Unit>()
    val closeScreen: LiveData<Unit>
        get() = _closeScreen

    /**
     * Set by processIntent and refreshed by requestReload; stays null until an intent with a
     * payment method has been processed.
     */
    var paymentMethod: PaymentMethod? = null
        private set

    /**
     * When paymentMethod is null, the == true checks fail, so "addbankcard" does nothing. An
     * "account" link emits openHistory only when "history" is present and not empty:
     * "?action=account&history=1" emits, while "?action=account&history=" does not. A missing or
     * unknown action does nothing, but the data is still cleared below.
     */
    fun handleDeepLink(intent: Intent?) {
        val uri = intent?.data

        when(uri?.getQueryParameter("action")) {
            "addbankcard" -> {
                if (paymentsInteractor.isPaymentEnabled && paymentMethod?.canBindCards() == true && paymentMethod?.isCardBindingEnabled() == true) {
                    // False sends the call through the identity-check branch rather than finishing
                    // the binding at once.
                    startCardBinding(false)
                }
            }
            "account" -> {
                uri?.getQueryParameter("history")
                    ?.takeIf { it.isNotEmpty() }
                    ?.let {
                        if (AppUtils.isMainThread) _openHistory.setValue(Unit)
                        else _openHistory.postValue(Unit)
                    }
            }
        }

        // The deep link is consumed so that it is not handled again
        intent?.data = null
    }

    /**
     * The screen closes when the intent is null, when the user is not logged in, or when neither
     * source yields a payment method.
     */
    fun processIntent(intent: Intent?) {
        if (intent == null || !authInteractor.isLoggedIn()) {
            if (AppUtils.isMainThread) {
                _closeScreen.setValue(Unit)
            } else {
                _closeScreen.postValue(Unit)
            }
        } else {
            // Only the presence of "owned_payment" is checked, not its value. With it, the
            // interactor's default method wins and the parcelable extra is the fallback; without
            // it, only the extra is used.
            paymentMethod = if (intent.hasExtra("owned_payment")) {
                paymentsInteractor.defaultPaymentMethod
                    ?: intent.getParcelableExtra<PaymentMethod>("payment_method")
            } else {
                intent.getParcelableExtra("payment_method")
            }

            if (paymentMethod != null) {
                if (AppUtils.isMainThread) {
                    _methodSelected.setValue(Unit)
                } else {
                    _methodSelected.postValue(Unit)
                }

                // This must follow the assignment above, because the "addbankcard" branch of
                // handleDeepLink reads paymentMethod.
                handleDeepLink(intent)
                if (intent.getBooleanExtra("need_reload_methods", false)) {
                    // The reload runs asynchronously, so observers of methodSelected first see the
                    // method taken from the intent and later get reloadMethods.
                    requestReload()
                }
            } else {
                if (AppUtils.isMainThread) {
                    _closeScreen.setValue(Unit)
                } else {
                    _closeScreen.postValue(Unit)
                }
            }
        }
    }

    /**
     * True means identity has already been satisfied, so the binding finishes at once. False
     * fetches the CardBinding requirements only when the login flags enable identity checks. A
     * requirement that must be met goes to identityRequirements; a null one, or one not required,
     * finishes the binding. Null login flags count as disabled.
     */
    fun startCardBinding(isIdentified: Boolean) {
        if (isIdentified) {
            if (AppUtils.isMainThread) {
                _bindingInProgress.setValue(false)
            } else {
                _bindingInProgress.postValue(false)
            }

            if (AppUtils.isMainThread) {
                _bindingFinished.setValue(Unit)
            } else {
                _bindingFinished.postValue(Unit)
            }
        } else {
            if (authInteractor.getLoginFlags()?.isIdentityCheckEnabled() == true) {
                if (AppUtils.isMainThread) {
                    _bindingInProgress.setValue(true)
                } else {
                    _bindingInProgress.postValue(true)
                }

                launch {
                    val requirements = authInteractor
                        .getIdentityRequirements(IdentityRequirements.Type.CardBinding)

                    if (requirements?.isRequired() == true) {
                        if (AppUtils.isMainThread) {
                            _identityRequirements.setValue(requirements)
                        } else {
                            _identityRequirements.postValue(requirements)
                        }
                    } else {
                        if (AppUtils.isMainThread) {
                            _bindingFinished.setValue(Unit)
                        } else {
                            _bindingFinished.postValue(Unit)
                        }
                    }
                }.invokeOnCompletion {
                    // invokeOnCompletion also runs when the coroutine fails or is cancelled, and
                    // it may run off the main thread, so the thread check decides between setValue
                    // and postValue.
                    if (AppUtils.isMainThread) {
                        _bindingInProgress.setValue(false)
                    } else {
                        _bindingInProgress.postValue(false)
                    }
                }
            } else {
                if (AppUtils.isMainThread) {
                    _bindingFinished.setValue(Unit)
                } else {
                    _bindingFinished.postValue(Unit)
                }
            }
        }
    }

    /**
     * A method counts as the same only when both id and type match. If no entry matches,
     * paymentMethod keeps its old value, and reloadMethods is emitted either way.
     */
    fun requestReload() {
        launch {
            // The method is loaded again, so its balance, debt and cards are the server's new ones.
            paymentsInteractor.getPaymentMethods().firstOrNull { it.id == paymentMethod?.id && it.type == paymentMethod?.type }
                ?.let { paymentMethod = it }
            if (AppUtils.isMainThread) {
                _reloadMethods.setValue(Unit)
            } else {
                _reloadMethods.postValue(Unit)
            }
        }
    }
}
