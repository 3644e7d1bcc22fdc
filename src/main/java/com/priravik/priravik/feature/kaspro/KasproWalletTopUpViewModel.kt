/*
 * Fetches the top-up methods on the view model's scope and publishes them through methods. The
 * loading flag is true for the whole request.
 */
package com.priravik.priravik.feature.kaspro

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.interactor.KasproTopUpRepository
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.KasproTopUpMethod
import kotlinx.coroutines.launch
import timber.log.Timber

/**
 * Loads the wallet's top-up methods for the method dialog. A failed load shows an empty list.
 */
class KasproWalletTopUpViewModel(
    private val kasproInteractor: KasproTopUpRepository
) : ScopedViewModel() {

    private val loadingData = MutableLiveData(false)
    val loading: LiveData<Boolean> = loadingData

    private val methodsData = MutableLiveData<List<KasproTopUpMethod>>()
    val methods: LiveData<List<KasproTopUpMethod>> = methodsData

    fun loadMethods() {
        launch {
            loadingData.value = true
            // An exception from the repository is logged and replaced by an empty list, so a
            // failed load still publishes a list and turns loading back to false.
            val items = try {
                kasproInteractor.getTopUpMethods()
            } catch (e: Exception) {
                Timber.e(e)
                emptyList()
            }
            methodsData.value = items
            loadingData.value = false
        }
    }
}
