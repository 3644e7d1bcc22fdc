/*
 * Fetches debt entries once, when the model is created, and reports how many came back to
 * analytics. It then publishes the list on details, or a single Unit on error when the list is
 * empty.
 */
package com.priravik.priravik.feature.debt

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics3.ArrearsTracker
import app.ui.misc.ObserverTrackingLiveData
import com.priravik.priravik.feature.core.ScopedViewModel
import domain.cancelorder.TripActionsFetcher
import kotlinx.coroutines.launch
import app.debt.DebtItem

class DebtDetailsViewModel(
    private val getDebtDetailsUseCase: TripActionsFetcher,
    private val debtInfoAnalytics: ArrearsTracker,
) : ScopedViewModel() {

    private val mutableDetails = MutableLiveData<List<DebtItem>>()
    val details: LiveData<List<DebtItem>> = mutableDetails

    private val mutableError = ObserverTrackingLiveData<Unit>()
    val error: LiveData<Unit> = mutableError

    init {
        launch() {
            val data = getDebtDetailsUseCase()
            // The count is reported before the outcome, and a count of 0 is reported too.
            debtInfoAnalytics.onArrearsMore(data.size)
            // An empty list counts as an error, so the screen closes instead of showing nothing.
            if (data.isNotEmpty()) mutableDetails.value = data
            else mutableError.setValue(Unit)
        }
    }
}
