/*
 * Turns the SpeedUpResponse passed in the arguments into LiveData for a speed-up screen: the mode,
 * whether automatic search is shown, the manual price dataset, a vehicle icon and the current
 * price. When the arguments hold no response, init only fires the navigation event and publishes
 * nothing else. Every write uses setValue on the main thread and postValue elsewhere. The price
 * depends on the selected mode and on currentIndex, so setMode and setCurrentIndex both recompute
 * it through updatePrice.
 */
package app.speedup

import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.base.R
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.SpeedUpResponse
import com.priravik.tools.remoteconfig.RemoteConfigManager
import app.ui.misc.ObserverTrackingLiveData
import storage.KeyValueStore
import app.ui2.AppUtils

class SpeedUpViewModel(
    args: Bundle?,
    memoryCache: KeyValueStore,
    remoteConfigManager: RemoteConfigManager
) : ScopedViewModel() {

    private val cache: KeyValueStore = memoryCache
    private val remoteConfig: RemoteConfigManager = remoteConfigManager
    /**
     * Selected mode paired with a flag that is true only when setMode applied the requested mode;
     * init and the fallback in setMode set it to false.
     */
    private val modeState: MutableLiveData<Pair<SpeedUpMode, Boolean>> = MutableLiveData<Pair<SpeedUpMode, Boolean>>()
    private val modeLive: LiveData<Pair<SpeedUpMode, Boolean>> = modeState
    private val enabledState: MutableLiveData<Boolean> = MutableLiveData<Boolean>()
    private val enabledLive: LiveData<Boolean> = enabledState
    private val messageEvent: ObserverTrackingLiveData<String> = ObserverTrackingLiveData<String>()
    private val messageLive: LiveData<String> = messageEvent
    private val manualDatasetState: MutableLiveData<SpeedUpManualDataset> = MutableLiveData<SpeedUpManualDataset>()
    private val manualDatasetLive: LiveData<SpeedUpManualDataset> = manualDatasetState
    private val iconResState: MutableLiveData<Int> = MutableLiveData<Int>()
    private val iconResLive: LiveData<Int> = iconResState
    private val priceState: MutableLiveData<Pair<Double, String>> = MutableLiveData<Pair<Double, String>>()
    private val priceLive: LiveData<Pair<Double, String>> = priceState
    private val navigationEventState: ObserverTrackingLiveData<Unit> = ObserverTrackingLiveData<Unit>()
    private val navigationEventLive: LiveData<Unit> = navigationEventState
    /**
     * Null until init reads the argument; all later reads use safe calls, so missing fields become
     * 0 or 0.0.
     */
    private var response: SpeedUpResponse? = null
    /**
     * Number of steps above the base price in manual mode; no range check is applied when it is
     * set.
     */
    private var currentIndex: Int = 0

    init {

        val parcel = args?.getParcelable<SpeedUpResponse>("extraSpeedUpResponse")
        response = parcel

        if (response == null) {

            if (AppUtils.isMainThread()) {
                navigationEventState.setValue(Unit)
            } else {
                navigationEventState.postValue(Unit)
            }

        } else {

            // A missing isAutoSearchEnable counts as 0, so the mode defaults to Manual.
            val mode = if ((response?.isAutoSearchEnable ?: 0) == 1) {
                SpeedUpMode.Automatic
            } else {
                SpeedUpMode.Manual
            }

            val modePair = Pair(mode, false)

            if (AppUtils.isMainThread()) {
                modeState.value = modePair
            } else {
                modeState.postValue(modePair)
            }

            val isAutoVisible = (response?.isAutoSearchVisible ?: 0) == 1

            if (AppUtils.isMainThread()) {
                enabledState.value = isAutoVisible
            } else {
                enabledState.postValue(isAutoVisible)
            }

            // Without an index from the server, start a quarter of the price range above the minimum
            val initialIndex = response?.manually?.index ?: runCatching {

                // A server index wins whenever it is present, even 0. Otherwise, with min 100, max
                // 300 and step 10, the quarter range is 50, 50 / 10 is 5, and subtracting 1 gives
                // index 4. A zero range yields -1, which is raised to 0. A missing step gives 0,
                // and any exception inside falls back to 0.
                val step = response?.manually?.step

                val maxValue = response?.manually?.max
                val maxPrice = maxValue ?: 0.0

                val minValue = response?.manually?.min
                val minPrice = minValue ?: 0.0

                val quarterRange = (maxPrice - minPrice) / 4
                val ceilQuarterRange = Math.ceil(quarterRange)

                val index = if (step != null) Math.ceil(ceilQuarterRange / step).toInt() - 1 else 0
                if (index < 0) 0 else index
            }.getOrDefault(0)

            currentIndex = initialIndex

            val minPrice = response?.manually?.min
            val maxPrice = response?.manually?.max
            // The min and max labels show only when the cached remote value is "1" or "true" in
            // any letter case; any other value hides them.
            val cachedShowMinMax = remoteConfig.getCachedString("speedSearchNewPanelNeedShowMinMax")
            val showMinMax = cachedShowMinMax == "1" || cachedShowMinMax.equals("true", ignoreCase = true)
            val step = response?.manually?.step
            val currency = readCurrency()

            val manualDataset = SpeedUpManualDataset(
                minPrice ?: 0.0,
                maxPrice ?: 0.0,
                showMinMax,
                step ?: 0.0,
                currentIndex,
                currency
            )

            if (AppUtils.isMainThread()) {
                manualDatasetState.value = manualDataset
            } else {
                manualDatasetState.postValue(manualDataset)
            }

            val code = response?.tariffCategoryCode
            // CAR and any unknown or missing code share the economy icon.
            val icon = when (code) {
                "MOTORCYCLE" -> R.drawable.ic_speedup_map_moto
                "TRUCK" -> R.drawable.ic_speedup_map_cargo
                "CAR" -> R.drawable.ic_speedup_map_economy
                else -> R.drawable.ic_speedup_map_economy
            }

            if (AppUtils.isMainThread()) {
                iconResState.value = icon
            } else {
                iconResState.postValue(icon)
            }

            // Publishes the starting price for the chosen mode, so observers see a price before
            // any user input.
            updatePrice(mode)
        }
    }

    private fun readCurrency(): String {

        // Returns the cached CURRENCY value when it is a String, otherwise an empty string.
        return cache.get("CURRENCY") as? String ?: ""
    }

    /**
     * Automatic uses the server's automatic price as it is. Manual adds currentIndex steps to the
     * base price: for example, base 50.0, index 4 and step 10.0 give 90.0. Missing values count as
     * 0.0.
     */
    private fun updatePrice(mode: SpeedUpMode) {

        if (mode == SpeedUpMode.Automatic) {

            val price = response?.automatic?.price
            val priceValue = price ?: 0.0
            val currency = readCurrency()
            val pricePair = Pair(priceValue, currency)

            if (AppUtils.isMainThread()) {
                priceState.value = pricePair
            } else {
                priceState.postValue(pricePair)
            }

        } else {

            val basePrice = response?.price
            val basePriceValue = basePrice ?: 0.0
            val calculatedPrice = basePriceValue + (currentIndex * (response?.manually?.step ?: 0.0))
            val currency = readCurrency()
            val pricePair = Pair(calculatedPrice, currency)

            if (AppUtils.isMainThread()) {
                priceState.value = pricePair
            } else {
                priceState.postValue(pricePair)
            }
        }
    }

    /**
     * The requested mode is honoured only when isAutoSearchEnable is 1. Otherwise the mode is
     * forced to Manual, the unavailable message is emitted and the manual price is published.
     */
    fun setMode(context: Context, mode: SpeedUpMode) {

        if ((response?.isAutoSearchEnable ?: 0) == 1) {
            val value = Pair(mode, true)
            if (AppUtils.isMainThread()) {
                modeState.value = value
            } else {
                modeState.postValue(value)
            }
            updatePrice(mode)
        } else {
            val fallbackMode = SpeedUpMode.Manual
            val fallbackPair = Pair(fallbackMode, false)
            if (AppUtils.isMainThread()) {
                modeState.value = fallbackPair
            } else {
                modeState.postValue(fallbackPair)
            }
            val message = context.getString(R.string.UnavailableBecauseAdditionalOptions)
            if (AppUtils.isMainThread()) {
                messageEvent.setValue(message)
            } else {
                messageEvent.postValue(message)
            }
            updatePrice(fallbackMode)
        }
    }

    /**
     * Returns only the increment over the base price, currentIndex times step (index 3 with step
     * 10.0 gives 30.0), and returns null unless the current mode is Manual.
     */
    fun calculateManualPrice(): Double? {

        val value = modeState.value
        if (value?.first == SpeedUpMode.Manual) {
            val step = response?.manually?.step
            return currentIndex * (step ?: 0.0)
        }
        return null
    }

    /**
     * Gives currentIndex, boxed as Any?, for Manual, and null for any other mode or for null.
     */
    fun getIndexForMode(mode: SpeedUpMode?): Any? {

        return if (mode is SpeedUpMode.Manual) currentIndex else null
    }

    /**
     * The index is kept in every mode, but the price is recomputed only while Manual is selected;
     * in Automatic the new index takes effect when Manual is next chosen through setMode.
     */
    fun setCurrentIndex(index: Int) {

        currentIndex = index

        val value = modeState.value
        if (value?.first == SpeedUpMode.Manual) {
            updatePrice(SpeedUpMode.Manual)
        }
    }

    /**
     * The getters hand out read-only LiveData views, so only this class can change the values.
     */
    fun getNavigationEvent(): LiveData<Unit> {
        return navigationEventLive
    }

    fun getManualDataset(): LiveData<SpeedUpManualDataset> {
        return manualDatasetLive
    }

    fun getIconRes(): LiveData<Int> {
        return iconResLive
    }

    fun getPrice(): LiveData<Pair<Double, String>> {
        return priceLive
    }

    fun getMode(): LiveData<Pair<SpeedUpMode, Boolean>> {
        return modeLive
    }

    fun isEnabled(): LiveData<Boolean> {
        return enabledLive
    }

    fun getMessage(): LiveData<String> {
        return messageLive
    }
}
