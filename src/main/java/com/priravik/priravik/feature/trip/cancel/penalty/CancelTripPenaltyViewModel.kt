/*
 * Holds the state of the trip-cancellation penalty screen and exposes it to the view as read-only
 * LiveData. loadFromIntent runs first. It reads the parcelled penalty info and fills the header,
 * texts and buttons through bindInfo, or it emits Failure when the info is absent. A button click
 * disables the buttons, shows progress and launches the cancel request in this ViewModel's
 * coroutine scope. After the request, and on any error passed to handleError, the screen state is
 * updated. Every write checks the thread, so it uses setValue on the main thread and postValue
 * elsewhere.
 */
package com.priravik.priravik.feature.trip.cancel.penalty

import android.content.Intent
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.interactor.CancelTripInteractor
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.CancelTripPenaltyInfo
import com.priravik.tools.StringExtension
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class CancelTripPenaltyViewModel(private val interactor: CancelTripInteractor) : ScopedViewModel() {
    private val contentReadyEvent = ObserverTrackingLiveData<Boolean?>()
    private val headerData = MutableLiveData<String>()
    private val descriptionData = MutableLiveData<CharSequence?>()
    private val noteData = MutableLiveData<CharSequence?>()
    private val footerData = MutableLiveData<CharSequence?>()
    private val buttonsData = MutableLiveData<List<CancelTripPenaltyInfo.Button>>()
    private val buttonsEnabledData = MutableLiveData<Boolean>()
    private val progressVisibleData = MutableLiveData<Boolean>()
    private val screenStateEvent = ObserverTrackingLiveData<CancelTripPenaltyState?>()
    /**
     * Tracks the most recent cancel request, so a repeated click stops the earlier one before
     * starting another.
     */
    private var actionJob: Job? = null

    val contentReady: LiveData<Boolean?>
        get() = contentReadyEvent

    val header: LiveData<String>
        get() = headerData

    val description: LiveData<CharSequence?>
        get() = descriptionData

    val note: LiveData<CharSequence?>
        get() = noteData

    val footer: LiveData<CharSequence?>
        get() = footerData

    val buttons: LiveData<List<CancelTripPenaltyInfo.Button>>
        get() = buttonsData

    val buttonsEnabled: LiveData<Boolean>
        get() = buttonsEnabledData

    val progressVisible: LiveData<Boolean>
        get() = progressVisibleData

    val screenState: LiveData<CancelTripPenaltyState?>
        get() = screenStateEvent

    /**
     * Any error handled by the base class also moves the screen to Failure.
     */
    override fun handleError(throwable: Throwable) {
        super.handleError(throwable)

        if (AppUtils.isMainThread()) {
            screenStateEvent.setValue(CancelTripPenaltyState.Failure)
        } else {
            screenStateEvent.postValue(CancelTripPenaltyState.Failure)
        }
    }

    /**
     * Buttons are disabled and progress shown before the request starts. Nothing in this class
     * turns them back, so the screen is expected to leave through screenState.
     */
    fun onActionButtonClick(item: CancelTripPenaltyInfo.Button) {
        if (AppUtils.isMainThread()) {
            buttonsEnabledData.value = false
        } else {
            buttonsEnabledData.postValue(false)
        }

        if (AppUtils.isMainThread()) {
            progressVisibleData.value = true
        } else {
            progressVisibleData.postValue(true)
        }

        // A cancelled earlier job does not emit its own state, because its launch block stops at
        // the suspended call.
        actionJob?.cancel()
        actionJob = launch {
            // If this call throws, the state below is never set from this block.
            interactor.cancelTrip(item.tripId, item.code)

            // The state depends on the button's own isCancel flag, not on the call's result. Failure is
            // shown when it is true even if cancelTrip returned normally.
            val state = if (item.isCancel) {
                CancelTripPenaltyState.Failure
            } else {
                CancelTripPenaltyState.Success
            }

            if (AppUtils.isMainThread()) {
                screenStateEvent.value = state
            } else {
                screenStateEvent.postValue(state)
            }
        }
    }

    /**
     * Lets the caller show Success directly, without going through a cancel request.
     */
    fun showSuccessState() {
        if (AppUtils.isMainThread()) {
            screenStateEvent.value = CancelTripPenaltyState.Success
        } else {
            screenStateEvent.postValue(CancelTripPenaltyState.Success)
        }
    }

    private fun bindInfo(info: CancelTripPenaltyInfo) {
        val header = info.header
        if (AppUtils.isMainThread()) {
            headerData.value = header
        } else {
            headerData.postValue(header)
        }

        // The text fields arrive as HTML and are converted to styled CharSequence before being
        // published.
        val description = StringExtension.fromHtml(info.description)
        if (AppUtils.isMainThread()) {
            descriptionData.value = description
        } else {
            descriptionData.postValue(description)
        }

        val note = StringExtension.fromHtml(info.note)
        if (AppUtils.isMainThread()) {
            noteData.value = note
        } else {
            noteData.postValue(note)
        }

        val footer = StringExtension.fromHtml(info.footer)
        if (AppUtils.isMainThread()) {
            footerData.value = footer
        } else {
            footerData.postValue(footer)
        }

        // A null button list becomes empty, so the adapter reports zero items instead of failing.
        val buttons = info.buttons ?: emptyList()
        if (AppUtils.isMainThread()) {
            buttonsData.value = buttons
        } else {
            buttonsData.postValue(buttons)
        }
    }

    fun loadFromIntent(intent: Intent?) {
        // The extra key must match the one the launching code used. A null intent or a missing
        // extra both give null here.
        val info = intent?.getParcelableExtra<CancelTripPenaltyInfo>("extraPenaltyInfo")
        if (info != null) {
            bindInfo(info)
            if (AppUtils.isMainThread()) {
                // Set only after bindInfo, so on the main thread every field already holds its
                // value when contentReady observers run.
                contentReadyEvent.value = false
            } else {
                contentReadyEvent.postValue(false)
            }
        } else {
            if (AppUtils.isMainThread()) {
                screenStateEvent.value = CancelTripPenaltyState.Failure
            } else {
                screenStateEvent.postValue(CancelTripPenaltyState.Failure)
            }
        }
    }
}
