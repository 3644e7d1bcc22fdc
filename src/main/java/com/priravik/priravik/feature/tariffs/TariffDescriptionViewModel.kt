/*
 * Loads one tariff's description into LiveData when the view model is created. If the tariff found
 * by its class id has info, that info is set at once with setValue, which LiveData allows only on
 * the main thread. Otherwise the tariff title for the carrier is fetched on the IO dispatcher and
 * posted, or an empty string is posted when none comes back.
 */
package com.priravik.priravik.feature.tariffs

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.interactor.TariffRepository as TariffsInteractor
import com.priravik.priravik.feature.core.ScopedViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TariffDescriptionViewModel(
    private val tariffsInteractor: TariffsInteractor,
    private val tariffClass: Int,
    private val carrierId: Int
    ) : ScopedViewModel() {

    private val mutableDescription = MutableLiveData<String>()
    val description: LiveData<String> = mutableDescription

    init {
        val tariffById = tariffsInteractor.getTariffsByIds(listOf(tariffClass)).firstOrNull()
        if (tariffById?.info != null) {
            mutableDescription.value = tariffById.info
        } else {
            launch(Dispatchers.IO) {
                val descr = tariffsInteractor.getTariffTitle(tariffClass, carrierId)
                mutableDescription.postValue(descr ?: "")
            }
        }
    }
}
