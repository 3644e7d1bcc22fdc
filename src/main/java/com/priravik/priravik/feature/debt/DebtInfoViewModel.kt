/*
 * Fetches debt info once and moves state through Success, Loaded or Failure. When a picture URL
 * exists but the cache has no bitmap yet, the model stays registered as a cache listener with a
 * Success state. The onError or onInfo callbacks then settle the state to Loaded and unregister.
 * Clearing the model also unregisters it.
 */
package com.priravik.priravik.feature.debt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.tariffs.widget.PanelStateListener
import app.ui.misc.ObserverTrackingLiveData
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.debt.DebtInfoResponse
import cache.PictureCache
import pictures.PictureType
import domain.cancelorder.DebtInfoFetcher
import kotlinx.coroutines.launch
import timber.log.Timber

class DebtInfoViewModel(
    private val getDebtInfoUseCase: DebtInfoFetcher,
    private val pictureCache: PictureCache,
) : ScopedViewModel(), PanelStateListener {

    private val mutableState = MutableLiveData<LoadState>()
    val state: LiveData<LoadState> = mutableState

    private val mutablePictureUrl = ObserverTrackingLiveData<String>()
    private val pictureUrl: LiveData<String> = mutablePictureUrl

    init {
        launch() {
            val debtInfo = getDebtInfoUseCase()
            // Three cases: success with a picture URL, success without one, and failure carrying
            // the response message.
            if (debtInfo.success && !debtInfo.pictureUrl.isNullOrBlank()) {
                // Success is published before any waiting, so currentResponse can find the
                // response when a cache callback arrives.
                mutableState.value = LoadState.Success(debtInfo)
                pictureCache.addListener(this@DebtInfoViewModel)
                val pictureImage = pictureCache.getBitmap(debtInfo.pictureUrl, PictureType.TEMP)
                // A null bitmap means the picture is still pending, so the listener stays
                // registered.
                if (pictureImage != null) {
                    pictureCache.removeListener(this@DebtInfoViewModel)
                    mutableState.value = LoadState.Loaded(pictureImage, debtInfo)
                }
            } else if (debtInfo.success) {
                mutableState.value = LoadState.Loaded(null, debtInfo)
            } else {
                mutableState.value = LoadState.Failure(debtInfo.message)
            }
        }
    }

    /**
     * Reads the response from whatever state is held. With no state, it unregisters, logs, sets
     * Failure(null) and returns null, so the callbacks exit early.
     */
    private val currentResponse: DebtInfoResponse?
        get() = mutableState.value?.response ?: run {
            pictureCache.removeListener(this)
            Timber.d("debt info == null!")
            mutableState.value = LoadState.Failure(null)
            null
        }

    override fun onCleared() {
        super.onCleared()
        // Unregistering here stops cache callbacks from reaching a cleared model.
        pictureCache.removeListener(this)
    }

    override fun onReset() {}

    override fun onError(url: String?) {
        val response = currentResponse ?: return
        // Callbacks for other URLs are ignored.
        if (response.pictureUrl != url) return
        pictureCache.removeListener(this)
        // The cache is looked up again, and a null result still settles the state to Loaded, with
        // no picture.
        val image = pictureCache.getBitmap(response.pictureUrl, PictureType.TEMP)
        mutableState.value = LoadState.Loaded(image, response)
    }

    override fun onInfo(url: String?) {
        val response = currentResponse ?: return
        // A null URL passes this check: for url = null the condition is false, so the state
        // settles to Loaded without a picture.
        if (response.pictureUrl != url && url != null) return
        pictureCache.removeListener(this)
        mutableState.value = LoadState.Loaded(null, response)
    }
}
