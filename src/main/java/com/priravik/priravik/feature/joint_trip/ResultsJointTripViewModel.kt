/*
 * Drives a joint-trip search results screen. readExtras seeds route points and a date from the
 * screen arguments, and updateResults searches with those values, publishing the results through
 * the exposed LiveData. goToJointTripInfo loads one trip's details and marks its id while the
 * request runs. For a signed-out user it instead hands back a Runnable that retries after login.
 * openOrderScreen packs the current points and date into a deep-link Intent. Every write checks
 * isMainThread so that it uses setValue on the main thread and postValue elsewhere, as LiveData
 * requires.
 */
package com.priravik.priravik.feature.joint_trip

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.google.gson.Gson
import com.priravik.base.R
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.JointTripInfo
import com.priravik.priravik.struct.SearchResultJointTrip
import com.priravik.priravik.struct.route_meta.RoutePoint
import app.buildconfig.BuildConfig
import app.interactor.AuthInteractor
import app.interactor.JointTripsInteractor
import app.interactor.OrderInteractor
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.ui.misc.ObserverTrackingLiveData
import kotlinx.coroutines.Dispatchers
import app.ui2.AppUtils.Companion.isMainThread
import app.ui2.DateFormats
import java.util.Date
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext

class ResultsJointTripViewModel(
    private val authInteractor: AuthInteractor,
    private val orderInteractor: OrderInteractor,
    private val jointTripInteractor: JointTripsInteractor,
) : ScopedViewModel() {

    private val routePointsState = MutableLiveData<List<RoutePoint>>()
    val routePoints: LiveData<List<RoutePoint>> get() = routePointsState

    private val dateState = MutableLiveData<Date?>()
    val date: LiveData<Date?> get() = dateState

    private val searchResultsState = MutableLiveData<List<SearchResultJointTrip>>()
    val searchResults: LiveData<List<SearchResultJointTrip>> get() = searchResultsState

    private val jointTripInfoState = ObserverTrackingLiveData<JointTripInfo?>()
    val jointTripInfo: LiveData<JointTripInfo?> get() = jointTripInfoState

    private val navigationIntentState = ObserverTrackingLiveData<Intent>()
    val navigationIntent: LiveData<Intent> get() = navigationIntentState

    private val pendingActionState = ObserverTrackingLiveData<Runnable>()
    val pendingAction: LiveData<Runnable> get() = pendingActionState

    /**
     * Holds the id of the trip whose details are being fetched, and null when no fetch is running.
     */
    private val tripIdState = MutableLiveData<Long?>()
    val tripId: LiveData<Long?> get() = tripIdState

    /**
     * Starts false so the empty state is not shown before the first search finishes.
     */
    private val isEmptyState = MutableLiveData(false)
    val isEmpty: LiveData<Boolean> get() = isEmptyState

    private val errorMessageState = ObserverTrackingLiveData<String>()
    val errorMessage: LiveData<String> get() = errorMessageState

    private val loadingState = MutableLiveData<Boolean>()
    val loading: LiveData<Boolean> get() = loadingState

    fun openOrderScreen() {
        val navigationIntentState = navigationIntentState
        // The action is the first entry of orderActions, or null if that list is empty. The Uri is
        // the build's deeplink scheme followed by "order".
        val intent = Intent(DateFormats.OrderActions.orderActions.elementAtOrNull(0), Uri.parse("${BuildConfig.get().deeplinkScheme}://order"))
        // If converting the points or formatting the date throws, the exception is dropped. The
        // Intent is still emitted with whatever extras were added before the throw.
        try {
            // With no route points set yet, the extra holds an empty JSON array.
            intent.putExtra("points", Gson().toJson(routePointsState.value?.map { it.toIntentPoint() } ?: emptyList<RoutePoint>()))
            // The date extra is null when no date has been set.
            intent.putExtra("date", dateState.value?.let { DateFormats.getDateFormat().format(it) })
        } catch (ignored: Throwable) {
        }
        if (isMainThread()) {
            navigationIntentState.setValue(intent)
        } else {
            navigationIntentState.postValue(intent)
        }
    }

    suspend fun goToJointTripInfo(context: Context, trip: SearchResultJointTrip?) {
        val isAuth = authInteractor.isLoggedIn()
        val id = trip?.id
        if (!isAuth) {
            val pendingActionState = pendingActionState
            // Opens the trip once the user has been authorized
            val pendingAction = Runnable {
                if (authInteractor.isLoggedIn()) {
                    launch {
                        goToJointTripInfo(context, trip)
                    }
                }
            }
            if (isMainThread()) {
                pendingActionState.setValue(pendingAction)
            } else {
                pendingActionState.postValue(pendingAction)
            }
            // Returns without touching tripId, so no loading marker appears for a signed-out user.
            return
        }
        // tripId acts as the in-progress marker. It is null when trip is null, and the request is
        // still made with that null id.
        if (isMainThread()) {
            tripIdState.value = id
        } else {
            tripIdState.postValue(id)
        }
        // Waits 500 ms after publishing the marker and before sending the request.
        delay(500)
        val response = jointTripInteractor.getJointTripInfo(id)
        // A null response counts as a failed call and shows the generic error message.
        if (response == null) {
            if (isMainThread()) {
                tripIdState.value = null
            } else {
                tripIdState.postValue(null)
            }
            val errorMessage = context.getString(R.string.ProgramErrorMsg)
            if (isMainThread()) {
                errorMessageState.setValue(errorMessage)
            } else {
                errorMessageState.postValue(errorMessage)
            }
        } else {
            // Each outcome clears tripId before publishing the info or the error, so the marker
            // never outlives the request.
            if (response.success) {
                if (isMainThread()) {
                    tripIdState.value = null
                } else {
                    tripIdState.postValue(null)
                }
                if (isMainThread()) {
                    jointTripInfoState.value = response
                } else {
                    jointTripInfoState.postValue(response)
                }
            } else {
                if (isMainThread()) {
                    tripIdState.value = null
                } else {
                    tripIdState.postValue(null)
                }
                // The server's message is shown when present, otherwise the generic error text.
                val errorMessage = response.message ?: context.getString(R.string.ProgramErrorMsg)
                if (isMainThread()) {
                    errorMessageState.setValue(errorMessage)
                } else {
                    errorMessageState.postValue(errorMessage)
                }
            }
        }
    }

    fun readExtras(args: Bundle?) {
        // The default is two blank points, so the screen always starts with at least a start and
        // an end entry.
        val routePoints = mutableListOf(
            RoutePoint(),
            RoutePoint(),
        )
        if (args != null) {
            val extraRoutePoints = args.getParcelableArrayList<RoutePoint>("extraPoints")
            // Only a non-empty list replaces the defaults. A missing or empty "extraPoints" keeps
            // the two blank points.
            if (!extraRoutePoints.isNullOrEmpty()) {
                routePoints.clear()
                routePoints.addAll(extraRoutePoints)
            }
            if (isMainThread()) {
                routePointsState.value = routePoints
            } else {
                routePointsState.postValue(routePoints)
            }
            // A missing key, or a value that is not a Date, yields null.
            val extraDate = args.getSerializable("extraDate") as? Date
            if (isMainThread()) {
                dateState.value = extraDate
            } else {
                dateState.postValue(extraDate)
            }
        } else {
            if (isMainThread()) {
                routePointsState.value = routePoints
            } else {
                routePointsState.postValue(routePoints)
            }
            if (isMainThread()) {
                dateState.value = null
            } else {
                dateState.postValue(null)
            }
        }
    }

    fun updateResults() {
        // Runs on the IO dispatcher, so isMainThread is normally false and postValue is used.
        // Exceptions go to UpdateErrorHandler instead of propagating.
        launch(Dispatchers.IO + UpdateErrorHandler(this@ResultsJointTripViewModel)) {
            // The 1000 ms wait happens only when nothing is shown yet (null or an empty list).
            // Refreshes over existing results skip it.
            if (searchResultsState.value.isNullOrEmpty()) {
                delay(1000)
            }
            val searchResults = jointTripInteractor.searchJointTrips(routePointsState.value, dateState.value)
            if (isMainThread()) {
                searchResultsState.value = searchResults
            } else {
                searchResultsState.postValue(searchResults)
            }
            // A null result counts as empty. For example, both null and [] set isEmpty to true.
            val isEmpty = searchResults.isNullOrEmpty()
            if (isMainThread()) {
                isEmptyState.value = isEmpty
            } else {
                isEmptyState.postValue(isEmpty)
            }
        }
    }

    // Shows an empty result list when the search fails
    class UpdateErrorHandler(
        private val model: ResultsJointTripViewModel
    ) : AbstractCoroutineContextElement(CoroutineExceptionHandler), CoroutineExceptionHandler {

        /**
         * Called for an exception thrown inside the updateResults coroutine. It replaces the
         * results with a new empty list and sets isEmpty to true, the same state a successful
         * empty search produces. As a nested class, it can write the model's private states
         * directly.
         */
        override fun handleException(context: CoroutineContext, exception: Throwable) {
            val searchResults = ArrayList<SearchResultJointTrip>()
            if (isMainThread()) {
                model.searchResultsState.value = searchResults
            } else {
                model.searchResultsState.postValue(searchResults)
            }
            if (isMainThread()) {
                model.isEmptyState.value = true
            } else {
                model.isEmptyState.postValue(true)
            }
        }

    }
}
