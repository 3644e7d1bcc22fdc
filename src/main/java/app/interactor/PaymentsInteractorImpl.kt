/*
 * Serves payment methods, bank cards, balance top-ups and account movements by combining server
 * API calls with a payment-method list read from the in-memory store under "PaymentMethods".
 * Fetched methods go to the set-payment-methods use case and are broadcast to registered
 * listeners. Lookups by id or type search that stored list. Id lookups fall back to the method
 * saved in shared preferences and then to the cash method with id 0. Listener registration and
 * notification lock the listener list, so a notification pass never interleaves with adds or
 * removes.
 */
package app.interactor

import android.content.Context
import app.data.UserSessionStore
import app.model.AcquiringResponse
import com.priravik.data.repository.payment.api.BankCard
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.struct.AccountMovement
import com.priravik.priravik.struct.ReplenishmentInfo
import com.priravik.priravik.struct.SuccessMessageResponse
import payment.SetPaymentMethodsUseCase
import storage.KeyValueStore
import java.util.concurrent.CopyOnWriteArrayList

class PaymentsInteractorImpl(
    private val context: Context,
    private val serverApi: PriravikApi,
    private val memoryCache: KeyValueStore,
    private val authDataRepository: UserSessionStore,
    private val setPaymentMethodsUseCase: SetPaymentMethodsUseCase
) : BaseStorage(), PaymentsInteractor {

    /**
     * List of [PaymentMethodsListener]
     */
    private val listeners: CopyOnWriteArrayList<PaymentMethodsListener> =
        CopyOnWriteArrayList<PaymentMethodsListener>()

    /**
     * Returns an empty list when nothing is stored under the key or the stored value is not a
     * List; the element type is not checked by the cast.
     */
    override val cachedPaymentMethods: List<PaymentMethod>
        get() {
            val pms = memoryCache.get("PaymentMethods")
            @Suppress("UNCHECKED_CAST")
            val paymentMethods = pms as? List<PaymentMethod>
            return paymentMethods ?: mutableListOf()
        }

    /**
     * Resolves in three steps: the given id with its type, then the id and type saved in the
     * "priravik" preferences, then id 0 with type Cash. It returns null only when all three miss.
     * Example: with id null and nothing saved, it goes straight to the cash lookup.
     */
    override fun getPaymentMethodById(id: Int?, type: String?): PaymentMethod? {

        var pm: PaymentMethod? = null

        if (id != null) {
            pm = getPaymentMethod(id, type)
        }

        if (pm == null) {
            var paymentMethod =
                context.getSharedPreferences("priravik", Context.MODE_PRIVATE)
                    .getInt("method", Integer.MAX_VALUE)
            val paymentMethodType =
                context.getSharedPreferences("priravik", Context.MODE_PRIVATE)
                    .getString("method_type", null)
            // MAX_VALUE is the default when no "method" key is saved, so it marks that no method
            // was stored.
            if (paymentMethod != Integer.MAX_VALUE) {
                pm = getPaymentMethod(paymentMethod, paymentMethodType)
            }
        }
        if (pm == null) {
            pm = getPaymentMethod(0, "Cash")
        }
        return pm
    }

    override suspend fun topUpBalance(sum: String, guid: String): AcquiringResponse {
        return serverApi.topUpAccount(sum, guid)
    }

    override suspend fun getAccountMovements(accountId: Int): List<AccountMovement> {
        // Turns a null response and null entries into nothing, so callers get a non-null list of
        // non-null movements.
        return serverApi.getAccountMovements(accountId).orEmpty().filterNotNull()
    }

    override suspend fun getReplenishmentInfo(): ReplenishmentInfo {
        return serverApi.getReplenishmentInfo()
    }

    /**
     * Unavailable: null, a missing id, id 0, the Cash type and disabled methods. An account method
     * is available only when its balance is below zero, with a null balance counting as 0.0.
     * Anything else is available. Example: an account with balance -10.0 returns true, but with
     * 5.0 it returns false.
     */
    override fun isPaymentMethodAvailable(paymentMethod: PaymentMethod?): Boolean {
        if (paymentMethod == null)
            return false

        if(paymentMethod.id == null)
            return false

        if(paymentMethod.id == 0)
            return false

        if(paymentMethod.type == "Cash")
            return false

        if(paymentMethod.isDisabled ?: false)
            return false

        if(paymentMethod.isAccount != null && paymentMethod.isAccount && (paymentMethod.balance?:0.0) < 0.0)
            return true

        if(paymentMethod.isAccount != null && paymentMethod.isAccount)
            return false

        return true
    }

    override suspend fun getBankCards(accountId: Int): List<BankCard> {
        return serverApi.getBankCards(accountId).orEmpty().filterNotNull()
    }

    override val isPaymentEnabled: Boolean get() {
        // Falls back to false when the hello response, its flags or the enabled flag is null.
        return authDataRepository.getHelloResponse()?.flags?.enabled?:false
    }

    override suspend fun unbindCard(accountId: Int, bindingId: Long?): SuccessMessageResponse? {
        return serverApi.setDefaultBankCard(accountId, bindingId)
    }

    /**
     * Get bank card binding
     * @param accountId account identifier
     * @return AcquiringResponse
     */
    override suspend fun setDefaultBankCard(accountId: Int, bindingId: Long): AcquiringResponse {
        return serverApi.deleteCardBinding(accountId, bindingId)
    }

    /**
     * List of payment methods
     * @param tripId trip identifier
     * @return payment methods
     */
    override suspend fun getPaymentMethods(tripId: Long?, tariffIds: List<Int>?): List<PaymentMethod> {
        // A null tariff list is sent as an empty list.
        val response = serverApi.getPaymentMethods(tripId, tariffIds?: mutableListOf())
        // Only a non-null response reaches the use case, but listeners are notified either way and
        // receive null when the server returned none.
        if (response != null)
            setPaymentMethodsUseCase(response)
        notifyListeners { it?.onPaymentMethodsLoaded(response) }
        return response.orEmpty()
    }


    /**
     * Null or already registered listeners are ignored, so each listener is held once and notified
     * once per load.
     */
    override fun addPaymentListener(listener: PaymentMethodsListener?) {
        // The contains check and the add happen under one lock, so two concurrent adds of the same
        // listener cannot both pass the check.
        synchronized(listeners) {
            if (listener != null && !hasListener(listener)) {
                listeners.add(listener)
            }
        }
    }

    fun hasListener(listener: PaymentMethodsListener?): Boolean {
        return listeners.contains(listener)
    }

    /**
     * The copy-on-write list iterates over a snapshot, so a listener removing itself during its
     * callback does not disturb the pass. The lock is reentrant, so such a call on the same thread
     * does not deadlock.
     */
    private fun notifyListeners(listenerNotifier: (PaymentMethodsListener?) -> Unit) {
        synchronized(listeners) {
            listeners.forEach { item ->
                listenerNotifier(item)
            }
        }
    }

    /**
     * Passes an empty list to the use case without any server request.
     */
    override suspend fun refreshPaymentMethods() {
        setPaymentMethodsUseCase.invoke(emptyList())
    }

    override fun removePaymentListener(listener: PaymentMethodsListener?) {
        synchronized(listeners) {
            listener?.let { listeners.remove(it) }
        }
    }

    /**
     * Makes two passes over the cached list. The first wants a matching id and, when type is
     * non-empty, a case-insensitive type match. The second accepts any method with the id.
     * Example: id 5 with type "Card", when only a Cash method has id 5, returns that Cash method.
     */
    private fun getPaymentMethod(paymentMethodId: Int, type: String?):  PaymentMethod?{
        var paymentMethod: PaymentMethod? = null
        cachedPaymentMethods.let { methods ->
            for (m in methods) {
                if (m!!.id == paymentMethodId && (type.isNullOrEmpty() || m.type.equals(
                        type,
                        ignoreCase = true
                    ))
                ) {
                    paymentMethod = m
                    break
                }
            }
        }
        if(null == paymentMethod) {
            cachedPaymentMethods.let { methods ->
                for (m in methods) {
                    if (m!!.id == paymentMethodId) {
                        paymentMethod = m
                        break
                    }
                }
            }
        }
        return paymentMethod
    }

    /**
     * Returns the first cached method whose type equals the given one ignoring case, or null when
     * none matches.
     */
    override fun getPaymentMethodByType(type: String?): PaymentMethod? {
        var paymentMethod: PaymentMethod? = null
        cachedPaymentMethods.let { methods ->
            for (m in methods) {
                if (m!!.type.equals(type, ignoreCase = true)) {
                    paymentMethod = m
                    break
                }
            }
        }
        return paymentMethod
    }

    override val defaultPaymentMethod: PaymentMethod? get() {
        // Picks the first cached method flagged both as an account and as default; null flags
        // count as false.
        return cachedPaymentMethods.firstOrNull { it.isAccount == true && it.isDefault == true }
    }
}
