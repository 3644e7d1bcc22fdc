/*
 * Holds the emergency contacts screen state and runs add, edit and delete calls on the IO
 * dispatcher. Every successful action reloads the screen through updateData, which drives the
 * loading flag and publishes the new screen; failures only clear loading. Each action also posts
 * its success flag with its message. Deleting needs selectPhone first, since confirmDelete works
 * on the phone stored there.
 */
package com.priravik.priravik.feature.emergency

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.feature.phones.PhoneFormatter
import com.priravik.priravik.struct.EmergencyPhone
import com.priravik.priravik.struct.EmergencyScreen
import com.priravik.priravik.struct.SuccessMessageResponse
import app.interactor.EmergencyInteractor
import app.interactor.PhonesProvider
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import app.ui.misc.ObserverTrackingLiveData

class EmergencyPhonesViewModel(
    private val emergencyPhonesInteractor: EmergencyInteractor,
    private val phoneInteractor: PhonesProvider
) : ScopedViewModel() {
    private val loadingState = ObserverTrackingLiveData<Boolean>()
    val loading: LiveData<Boolean> = loadingState

    private val screenState = MutableLiveData<EmergencyScreen>()
    val screen: LiveData<EmergencyScreen> = screenState

    private val resultMessageState = MutableLiveData<Pair<Boolean, String>>()
    val resultMessage: LiveData<Pair<Boolean, String>> = resultMessageState

    private val updateDoneState = MutableLiveData<Unit>()
    val updateDone: LiveData<Unit> = updateDoneState

    private val phoneUpdateState = MutableLiveData<EmergencyPhone>()
    val phoneUpdate: LiveData<EmergencyPhone> = phoneUpdateState

    /**
     * Set by selectPhone and read by confirmDelete; cleared after each delete attempt or by
     * clearSelection.
     */
    private var selectedPhone: EmergencyPhone? = null

    /**
     * The first load starts as soon as the view model is built.
     */
    init {
        launch(Dispatchers.IO) {
            updateData()
        }
    }

    fun clearSelection() {
        selectedPhone = null
    }

    fun selectPhone(emergencyPhone: EmergencyPhone) {
        selectedPhone = emergencyPhone
        // Uses setValue, so this must run on the main thread.
        phoneUpdateState.value = emergencyPhone
    }

    fun editPhone(emergencyPhone: EmergencyPhone) {
        launch(Dispatchers.IO) {
            val result = emergencyPhonesInteractor.saveEmergencyPhone(emergencyPhone)
            handleActionResult(result)
        }
    }

    fun addPhone(name: String, phone: String) {
        launch(Dispatchers.IO) {
            val result = emergencyPhonesInteractor.addEmergencyContact(name, phone)
            handleActionResult(result)
        }
    }

    fun confirmDelete() {
        // Set synchronously before the background call, so loading is true before the call starts;
        // this also requires the main thread.
        loadingState.setValue(true)
        launch(Dispatchers.IO) {
            // Copies the selection before it is cleared; with nothing selected, null goes to the
            // interactor.
            val deletablePhone = selectedPhone?.copy()
            val result = emergencyPhonesInteractor.deleteEmergencyPhone(deletablePhone)
            selectedPhone = null
            handleActionResult(result)
        }
    }

    fun getPhonesSource(): PhoneFormatter {
        return phoneInteractor.getPhonesScreen()
    }

    private suspend fun handleActionResult(result: SuccessMessageResponse) {
        // On success the reload resets the loading state itself.
        if (result.success) {
            updateData()
        } else {
            loadingState.postValue(false)
        }
        // A null message becomes an empty string; on success this is posted after the reload
        // finishes.
        resultMessageState.postValue(result.success to result.message.orEmpty())
    }

    private suspend fun updateData() {
        loadingState.postValue(true)
        val emergencyScreen = emergencyPhonesInteractor.getEmergencyScreen()
        emergencyScreen?.let {
            screenState.postValue(it)
            loadingState.postValue(false)
        } ?: run {
            loadingState.postValue(false)
            updateDoneState.postValue(Unit)
        }
    }
}
