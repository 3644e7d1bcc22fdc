/*
 * Backs a screen where the order's extra options, comment and alternate phone are edited, and
 * where a trip price calculation can be requested. readIntent must run first: it loads the order
 * from the key-value store, reads flags from the intent and fills the LiveData fields, or fires a
 * close event when no order is cached. saveOptionsToCache writes the edits back to the store under
 * fixed keys. setComment changes the held order and may submit it. calculate runs only once
 * readIntent has enabled it and markCalculationRequested has been called.
 */
package com.priravik.priravik.feature.options.additional

import android.content.Intent
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.interactor.AuthInteractor
import app.interactor.PhonesProvider
import app.interactor.TariffRepository
import app.interactor.TripDetailsInteractor
import app.model.OrderDetails
import storage.KeyValueStore
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils
import com.priravik.priravik.api.PriravikApi
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.feature.phones.PhoneFormatter
import com.priravik.priravik.struct.CalculateResponse
import com.priravik.priravik.struct.Option
import com.priravik.priravik.struct.Tariff
import com.priravik.priravik.struct.status.Status
import com.priravik.tools.remoteconfig.RemoteConfigManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import options.additionalScreenOptions

class AdditionalOptionsViewModel(
    private val serverApi: PriravikApi,
    private val authInteractor: AuthInteractor,
    private val tariffsInteractor: TariffRepository,
    private val phoneInteractor: PhonesProvider,
    private val memoryCache: KeyValueStore,
    private val remoteConfigManager: RemoteConfigManager,
    private val tripDetailsInteractor: TripDetailsInteractor
) : ScopedViewModel() {

    /**
     * Stays null when the store holds no OrderDetails under the key; the methods below then do
     * nothing through their safe calls.
     */
    private var order: OrderDetails? = null
    /**
     * Kept so that each new calculate call cancels a calculation that is still running before it
     * starts another.
     */
    private var calculateJob: Job? = null

    private var selectedOptionIds = arrayListOf<Int>()
    private var canCalculate: Boolean = false
    private var isTemplate: Boolean = false
    private var isOrderMode: Boolean = false

    /**
     * Only markCalculationRequested sets this, and nothing here resets it, so once it is set every
     * later calculate call goes ahead when canCalculate allows it.
     */
    private var calculationRequested = false

    private val _options = MutableLiveData<Triple<OrderDetails, List<Option>, List<Int>>>()
    val options: LiveData<Triple<OrderDetails, List<Option>, List<Int>>>
        get() = _options

    private val _comment = MutableLiveData<String>()
    val comment: LiveData<String>
        get() = _comment

    private val _canSave = MutableLiveData<Boolean>()
    val canSave: LiveData<Boolean>
        get() = _canSave

    private val _otherPhone = MutableLiveData<Pair<String, PhoneFormatter>>()
    val otherPhone: LiveData<Pair<String, PhoneFormatter>>
        get() = _otherPhone

    private val _progress = MutableLiveData<Boolean>()
    val progress: LiveData<Boolean>
        get() = _progress

    /**
     * The first value is canCalculate after readIntent, true while a calculation runs and false
     * after it. The second value is true only when the response succeeded with a non-blank
     * message.
     */
    private val _calculateEnabled = MutableLiveData<Pair<Boolean, Boolean>>()
    val calculateEnabled: LiveData<Pair<Boolean, Boolean>>
        get() = _calculateEnabled

    private val _calculateResult = MutableLiveData<Pair<CalculateResponse?, Tariff?>>()
    val calculateResult: LiveData<Pair<CalculateResponse?, Tariff?>>
        get() = _calculateResult

    private val _closeEvent = ObserverTrackingLiveData<Unit>()
    val closeEvent: LiveData<Unit>
        get() = _closeEvent

    fun readIntent(intent: Intent?) {
        // The safe cast gives null both when the key is missing and when it holds another type.
        this.order = memoryCache.get("ORDER_OBJECT") as? OrderDetails
        this.selectedOptionIds = intent?.getIntegerArrayListExtra("options") ?: arrayListOf()
        this.isOrderMode = intent?.getBooleanExtra("order", false) ?: false
        this.isTemplate = intent?.getBooleanExtra("template", false) ?: false
        val isShowAllOptions = intent?.getBooleanExtra("all_options", false) ?: false

        val order = this.order
        if (order != null) {
            // Without the all_options flag, the list is filtered by additionalScreenOptions; a
            // null list becomes empty.
            val availableOptions = (if (isShowAllOptions)
                order.options
            else
                order.options.additionalScreenOptions()) ?: emptyList()

            _options.setValueSafe(
                Triple(
                    order,
                    availableOptions,
                    selectedOptionIds.toList()
                )
            )
            _otherPhone.setValueSafe(
                Pair(
                    order.phone ?: "",
                    phoneInteractor.getPhonesScreen()
                )
            )
            // The elvis operator binds tighter than &&, so this reads as !isTemplate &&
            // (showProgress ?: false). A template, or missing login flags, gives false.
            _progress.setValueSafe(!isTemplate && authInteractor.getLoginFlags()?.getShowProgress() ?: false)
            _comment.setValueSafe(order.comment ?: "")
            _canSave.setValueSafe(isTariffAllowed())
        } else {
            _closeEvent.setValueSafe(Unit)
        }

        // Calculation is not offered while price selection is enabled
        this.canCalculate = if (!AppUtils.isPriceSelectionEnabled(remoteConfigManager))
            // For example, with price selection off and canCalculate=true in the intent, this
            // gives true. A missing intent gives false.
            intent?.getBooleanExtra("canCalculate", false) ?: false
        else
            false

        _calculateEnabled.setValueSafe(Pair(canCalculate, false))
    }

    /**
     * Stores clones of the options, so the cached list does not share Option objects with the
     * order. With no order, an empty list is stored. NEED_READ_OPTIONS is set alongside it.
     */
    fun saveOptionsToCache(comment: String, other_phone: String?) {
        val options = ArrayList<Option>()
        this.order?.options?.forEach {
            options.add(it.clone())
        }
        memoryCache.put("NEED_READ_OPTIONS", true)
        memoryCache.put("OPTIONS", options)
        memoryCache.put("COMMENT", comment)
        memoryCache.put("OTHER_PHONE", other_phone)
    }

    fun setComment(comment: String?) {
        if (comment != null) {
            order?.comment = comment

            // A null comment is ignored. An empty comment is kept on the order but submits
            // nothing, and a submit only happens in order mode.
            if (isOrderMode && comment.length > 0) {
                launch {
                    order?.extraFields?.let {
                        tripDetailsInteractor.submitOrder(it)
                    }
                }
            }
        }
    }

    fun calculate() {
        if (!canCalculate) return
        if (!calculationRequested) return
        calculateJob?.cancel()
        calculateJob = launch {
            _calculateEnabled.setValueSafe(Pair(true, false))
            // r is null when there is no order. The id is passed only when the order is a Status
            // and is null otherwise.
            val r = order?.let { order ->
                serverApi.calculateTrip(
                    (order as? Status)?.getId(),
                    order.extraFields
                )
            }

            // The calculation has ended, so the first flag drops to false.
            _calculateEnabled.setValueSafe(Pair(false, r != null && r.success && !r.getMessage().isNullOrBlank()))
            var tariff: Tariff? = null
            // Uses the same lookup as isTariffAllowed: the first tariff matching the order's
            // tariffIds, or null.
            tariffsInteractor.getTariffsByIds(order?.tariffIds).firstOrNull()?.let {
                tariff = it
            }

            _calculateResult.setValueSafe(Pair(r, tariff))
        }
    }

    fun markCalculationRequested() {
        // сообщает вьюмодели, что метод calculate нужно будет выполнить, как только поступят все необходимые исходные данные
        this.calculationRequested = true
    }

    /**
     * Returns true when no tariff matches, for example with an empty id list; otherwise it returns
     * the first match's isAllowed().
     */
    private fun isTariffAllowed(): Boolean {
        var allowed = true
        tariffsInteractor.getTariffsByIds(order?.tariffIds).firstOrNull()?.let {
            allowed = it.isAllowed()
        }
        return allowed
    }

    // Sets the value directly on the main thread, posts it otherwise
    private fun <T> MutableLiveData<T>.setValueSafe(value: T) {
        if (AppUtils.isMainThread()) {
            this.value = value
        } else {
            postValue(value)
        }
    }

    // The one-shot events are set on the main thread; from another thread they are handed to it
    private fun <T> ObserverTrackingLiveData<T>.setValueSafe(value: T) {
        if (AppUtils.isMainThread()) {
            setValue(value)
        } else {
            // Off the main thread, setValue is handed to the main looper through a Handler rather
            // than through postValue.
            Handler(Looper.getMainLooper()).post { setValue(value) }
        }
    }
}
