/*
 * Fetches ticket types once, on the IO dispatcher, when the view model is built, and exposes the
 * outcome through three LiveData streams. The loading flag is set true before the fetch and posted
 * false in finally on every path. A non-empty list goes to tickets, while a null or empty result
 * or a thrown exception goes to error.
 */
package com.priravik.priravik.feature.tickettypes

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.KeyValue
import app.interactor.TicketTypesInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class TicketTypesViewModel(private val ticketsInteractor: TicketTypesInteractor) : ScopedViewModel() {

    private val mutableLoading = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = mutableLoading

    private val mutableError = MutableLiveData<Exception>()
    val error: LiveData<Exception> = mutableError

    private val mutableTickets = MutableLiveData<List<KeyValue>>()
    val tickets: LiveData<List<KeyValue>> = mutableTickets

    init {
        mutableLoading.value = true
        launch(Dispatchers.IO) {
            try {
                ticketsInteractor.getTicketTypes()
                    .orEmpty()
                    .also {
                        if (it.isNotEmpty()) {
                            mutableTickets.postValue(it)
                        } else {
                            // An empty list is reported as an IllegalArgumentException, so
                            // observers treat it as a failure.
                            mutableError.postValue(IllegalArgumentException())
                        }
                    }
            } catch (e: Exception) {
                mutableError.postValue(e)
                // The exception is posted first and then rethrown, so it also reaches the
                // coroutine scope's handling.
                throw e
            } finally {
                mutableLoading.postValue(false)
            }
        }
    }

}
