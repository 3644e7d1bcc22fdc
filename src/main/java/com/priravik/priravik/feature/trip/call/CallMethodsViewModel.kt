/*
 * Loads a trip's call contacts on an IO coroutine and publishes loading state, contacts or error
 * text as LiveData. Each call sets loading true, then posts contacts or an error, and the finally
 * block posts loading false.
 */
package com.priravik.priravik.feature.trip.call

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.priravik.exceptions.DataNotAvailable
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.feature.voip.VoIpInteractor
import com.priravik.priravik.struct.status.CallContactResponse
import app.interactor.CallContactsInteractor
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class CallMethodsViewModel(
    private val tripContactsInteractor: CallContactsInteractor,
    private val voIpInteractor: VoIpInteractor
) : ScopedViewModel() {

    private val loadingMutable = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingMutable

    /**
     * Holds the contact list, a flag this class always sets true, and the caller's showMaskedCall,
     * in that order.
     */
    private val contactsMutable = MutableLiveData<Triple<List<CallContactResponse>, Boolean, Boolean>>()
    val contacts: LiveData<Triple<List<CallContactResponse>, Boolean, Boolean>> = contactsMutable

    private val errorMutable = MutableLiveData<String>()
    val error: LiveData<String> = errorMutable

    fun loadCallContacts(tripId: Long, contactType: String?, showMaskedCall: Boolean) {
        // Uses value rather than postValue, so this method must be called on the main thread.
        loadingMutable.value = true
        launch(context = Dispatchers.IO) {
            try {
                val data = tripContactsInteractor.loadCallContacts(
                    tripId,
                    voIpInteractor.isConnected(),
                    contactType ?: "driver"
                )

                // A null result becomes an empty list.
                contactsMutable.postValue(Triple(data ?: emptyList(), true, showMaskedCall))
            } catch (error: DataNotAvailable) {
                delay(500)
                errorMutable.postValue(error.errorText() ?: "")
            } catch (error: Exception) {
                // Posts an empty message, then rethrows after loading is cleared.
                errorMutable.postValue("")
                throw error
            } finally {
                loadingMutable.postValue(false)
            }
        }
    }
}
