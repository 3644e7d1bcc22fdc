package com.priravik.priravik.feature.order_service

import android.content.Context
import android.content.Intent
import androidx.fragment.app.Fragment
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.adapter.RouteAdapterItem
import app.data.OrderDraft
import app.dialog.PreOrderTimeDialog
import app.hilt.fragment.PaymentMethodsPanel
import app.interactor.AuthInteractor
import app.interactor.OrderInteractor
import app.interactor.PaymentsInteractor
import app.interactor.RoutePointController
import app.interactor.TripPriceCalculator
import app.interactor.OrderDeeplinkInteractor
import app.ui2.AppUtils
import app.ui2.DateFormats
import com.priravik.data.repository.payment.api.PaymentMethod
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.feature.options.additional.AdditionalOptionsActivity
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.Order
import com.priravik.priravik.struct.RoutePointResponse
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import storage.KeyValueStore
import java.util.Calendar
import java.util.Date

/**
 * View model of OrderServiceFragment (ordering a service: a tariff with service points instead of
 * a plain ride). Holds the order draft through the interactors, posts the screen state and runs
 * the check/create steps the fragment's continuations call. The helpers of this package
 * (FirstAddressCoroutine, PointStateUpdater, StartOrderCoroutine, OrderCreatingDelay) read the
 * internal members below.
 */
class OrderServiceViewModel internal constructor(
    internal val authInteractor: AuthInteractor,
    internal val orderInteractor: OrderInteractor,
    internal val repository: OrderDraft,
    internal val suggestAddressInteractor: RoutePointController,
    internal val orderDeeplinkInteractor: OrderDeeplinkInteractor,
    private val calculateInteractor: TripPriceCalculator,
    private val paymentsInteractor: PaymentsInteractor,
    private val memoryCache: KeyValueStore
) : ScopedViewModel() {

    internal var calculateJob: Job? = null
    private var commentJob: Job? = null
    private var priceJob: Job? = null

    /* Whether the user is signed in: ordering and own price need it */
    private val _loadingLive = MutableLiveData<Boolean>()
    val loadingLive: LiveData<Boolean>
        get() = _loadingLive

    /* Loader over the selected route point while its address is detected (null = none) */
    internal val badgeCountMutable = MutableLiveData<Int?>()

    private val _calculatingLive = MutableLiveData<Boolean>()
    val calculatingLive: LiveData<Boolean>
        get() = _calculatingLive

    private val _orderCreatedLive = MutableLiveData<Order?>()
    val orderCreatedLive: LiveData<Order?>
        get() = _orderCreatedLive

    private var orderAccepted = false
    private var orderFlag = false

    private fun <T> MutableLiveData<T>.post(value: T) {
        if (AppUtils.isMainThread()) setValue(value) else postValue(value)
    }

    suspend fun reloadOrder(context: Context?) {
        _loadingLive.post(authInteractor.isLoggedIn())
        runUpdateRoute(context, repository.order)
    }

    /** Re-validates the route after a change and recalculates the price. */
    internal suspend fun runUpdateRoute(context: Context?, order: Order?) {
        if (order != null && orderInteractor.isRouteValid()) {
            calculate()
        }
    }

    suspend fun calculate() {
        // Only the newest request may publish a result.
        calculateJob?.cancel()
        val order = repository.order
        if (!order.canCalculate) {
            _calculatingLive.post(false)
            return
        }
        calculateJob = launch {
            _calculatingLive.post(true)
            delay(500)
            calculateInteractor.calculate(null, order.toRequest())
            _calculatingLive.post(false)
        }
    }

    suspend fun calculatePrice(context: Context) {
        priceJob?.join()
        calculate()
    }

    /** Waits until the own price is checked by the order interactor. */
    suspend fun awaitPriceJob(price: String) {
        priceJob = orderInteractor.checkPrice(price)
        priceJob?.join()
    }

    /** Waits until the comment is stored in the order. */
    suspend fun awaitCommentJob(comment: String) {
        commentJob = orderInteractor.submitComment(comment)
        commentJob?.join()
    }

    fun setOrderAccepted(accepted: Boolean) {
        orderAccepted = accepted
        orderInteractor.setOfferAccepted(accepted)
    }

    fun setOrderFlag(flag: Boolean) {
        orderFlag = flag
        orderInteractor.setLegalAccepted(flag)
    }

    fun saveOptions(options: List<Option>) {
        orderInteractor.setOptions(options)
    }

    fun setOtherPhone(phone: String?) {
        orderInteractor.setPhone(phone)
    }

    /** Checks the order; an order the server allows is created at once. */
    suspend fun checkOrder(context: Context) {
        if (orderInteractor.isReadyToOrder()) {
            startOrderCreating(context)
        }
    }

    suspend fun createOrder(context: Context, resume: Boolean, autoSelectAll: Boolean) {
        if (autoSelectAll) {
            orderInteractor.setOptions(orderInteractor.options)
        }
        if (resume || orderInteractor.isReadyToOrder()) {
            startOrderCreating(context)
        }
    }

    suspend fun startOrderCreating(context: Context) {
        val order = orderInteractor.getOrder()
        val check = orderInteractor.checkOrder(order) ?: return
        val response = orderInteractor.makeOrderWithCheck(order, check)
        if (response != null) {
            _orderCreatedLive.post(order)
        }
    }

    suspend fun savePaymentMethod(context: Context?, method: PaymentMethod?) {
        orderInteractor.setPaymentMethod(method)
        repository.setPaymentMethod(method).join()
        calculate()
    }

    fun createPaymentMethodsPanel(listener: PaymentMethodsPanel.Listener?): PaymentMethodsPanel {
        val order = repository.order
        return PaymentMethodsPanel.newInstance(listener, null, order.paymentMethod, order.paymentOptions)
    }

    /** Applies the options and the comment the options screen left in the cache. */
    suspend fun updateAdditionalOptions() {
        if (memoryCache.get("NEED_READ_OPTIONS") == true) {
            memoryCache.remove("NEED_READ_OPTIONS")
            (memoryCache.get("OPTIONS") as? List<*>)?.filterIsInstance<Option>()?.let { saveOptions(it) }
            (memoryCache.get("COMMENT") as String?)?.let { awaitCommentJob(it) }
            setOtherPhone(memoryCache.get("OTHER_PHONE") as String?)
        }
    }

    fun createOptionsIntent(fragment: Fragment): Intent {
        val order = repository.order.clone()
        memoryCache.put("ORDER_OBJECT", order)
        return AdditionalOptionsActivity.createIntentFromFragment(fragment, true, order.canCalculate, ArrayList<Int>(), false)
    }

    suspend fun onDateSelected(selected: Calendar, picked: Date?) {
        // The time is formatted in the time zone of the picked day, as the server expects it.
        val text = picked?.let { DateFormats.getDateFormat().apply { timeZone = selected.timeZone }.format(it) }
        repository.setDate(text).join()
        calculate()
    }

    fun createDateTimePicker(callback: PreOrderTimeDialog.Callback?): PreOrderTimeDialog {
        val date = orderInteractor.parseDate(authInteractor.getConfig()?.timeZoneName)
        return PreOrderTimeDialog.newInstance(
            callback,
            null,
            date,
            true,
            authInteractor.getConfig()?.timeZoneName,
            authInteractor.getAccount().city?.name,
            authInteractor.getConfig()?.minPreOrderTime
        )
    }

    suspend fun onTariffsSelected() {
        calculate()
    }

    /** A changed first point may belong to another city: the order is re-validated. */
    suspend fun checkAddressCity(index: Int, point: RoutePointResponse, force: Boolean) {
        if (index == 0 || force) {
            runUpdateRoute(null, repository.order)
        }
    }

    fun createRouteCallbacks(): RouteCallbacks = RouteCallbacks(this)

    /** Item updates applied to the route rows after a point changes. */
    class RouteCallbacks internal constructor(private val model: OrderServiceViewModel) {
        fun callbacks(): (Int, RouteAdapterItem) -> Unit = PointStateUpdater(model)
    }
}
