/*
 * Holds the review being written for one trip and sends it. restoreState reads the trip id,
 * rating, chosen keys and comment from a bundle, picks the positive or negative option list from
 * the login response and publishes it as a dataset. setComment and setSelectedKeys update the held
 * values, saveState writes them back out, and sendReview posts them on the IO dispatcher. Outcomes
 * go out through result and error; result also fires when no trip id is known.
 */
package com.priravik.priravik.feature.trip.review

import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.interactor.AuthInteractor
import app.interactor.TripsInteractor
import app.ui.misc.ObserverTrackingLiveData
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.tools.remoteconfig.RemoteConfigManager
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

const val REMOTE_CONFIG_KEY_NEED_SHOW_COMMENT_INPUT_FOR_NEGATIVE_RATE_ORDER = "needShowCommentInputForNegativeRateOrder"
const val EXTRA_TRIP_ID = "extraTripId"
const val EXTRA_LIKE = "extraLike"
const val EXTRA_SELECTED_KEYS = "extraSelectedKeys"
const val EXTRA_COMMENT = "extraComment"

class ReviewTripViewModel(
    private val authInteractor: AuthInteractor,
    private val tripsInteractor: TripsInteractor,
    private val remoteConfigManager: RemoteConfigManager
) : ScopedViewModel() {

    private val successEvent: ObserverTrackingLiveData<Unit> = ObserverTrackingLiveData()
    private val errorEvent: ObserverTrackingLiveData<String?> = ObserverTrackingLiveData()
    private val datasetState: MutableLiveData<ReviewAdaptedDataset> = MutableLiveData()

    private var tripId: Long? = null
    private var like: Boolean? = null
    private var selectedKeys: HashSet<String>? = null
    private var comment: String? = null

    val result: LiveData<Unit>
        get() = successEvent
    val dataset: LiveData<ReviewAdaptedDataset>
        get() = datasetState
    val error: LiveData<String?>
        get() = errorEvent

    private val isCommentEnabled: Boolean
        get() {
            // Comment input is enabled only when the cached remote string parses to exactly 1; a
            // missing value, a non-number such as "yes", or any other number such as "0" gives
            // false.
            val remoteValue = remoteConfigManager.getCachedString(REMOTE_CONFIG_KEY_NEED_SHOW_COMMENT_INPUT_FOR_NEGATIVE_RATE_ORDER)
            return remoteValue?.toIntOrNull() == 1
        }

    fun restoreState(bundle: Bundle?) {
        if (bundle != null) {
            // With a bundle present, tripId is set only when the key holds a number. It stays
            // null when the bundle or the key is missing or the key holds null, and then the
            // screen is closed through successEvent.
            tripId = bundle.get(EXTRA_TRIP_ID) as? Long
            // A missing like key reads as false, which later selects the negative option list.
            like = bundle.getBoolean(EXTRA_LIKE, false)
            selectedKeys = bundle.getSerializable(EXTRA_SELECTED_KEYS) as? HashSet<String>
            comment = bundle.getString(EXTRA_COMMENT)
        }
        if (tripId == null) {
            successEvent.value = Unit
            return
        }

        val loginResponse = authInteractor.getLoginResponse()
        // A like of true picks reviewPositive and anything else picks reviewNegative; a missing
        // response or list gives an empty list rather than null.
        val values = (if (like == true) loginResponse?.reviewPositive else loginResponse?.reviewNegative) ?: ArrayList()
        datasetState.value = ReviewAdaptedDataset(values, selectedKeys, comment, isCommentEnabled)
    }

    fun saveState(outState: Bundle) {
        // Trip id and rating are written only when set, whereas keys and comment are written even
        // when null.
        tripId?.let {
            outState.putLong(EXTRA_TRIP_ID, it)
        }
        like?.let {
            outState.putBoolean(EXTRA_LIKE, it)
        }
        outState.putSerializable(EXTRA_SELECTED_KEYS, selectedKeys)
        outState.putString(EXTRA_COMMENT, comment)
    }

    fun sendReview() {
        // Without a trip id the call returns without emitting any event.
        val id = tripId ?: return
        launch(Dispatchers.IO) {
            val response = tripsInteractor.reviewTrip(
                id,
                like ?: false,
                selectedKeys,
                comment
            )
            // postValue is used because this runs off the main thread; a null response reaches
            // errorEvent with a null message.
            if (response?.success == true) {
                successEvent.postValue(Unit)
            } else {
                errorEvent.postValue(response?.message)
            }
        }
    }

    fun setComment(comment: String?) {
        // The value is only stored; dataset is not republished, so the list is not rebuilt on each
        // edit.
        this.comment = comment
    }

    fun setSelectedKeys(selectedKeys: HashSet<String>) {
        this.selectedKeys = selectedKeys
    }

}
