/*
 * Holds the state of the joint trip search form. That state is the route points, the chosen date
 * paired with the config time zone name, and two one-shot outputs: a search request and an error
 * message. readExtras seeds the points and the date, and setDate, updatePoint and swapPoints
 * change them. submitSearch checks the first and last points before it publishes the request.
 * Every write goes through a publish helper that picks direct setting or handing off by thread.
 */
package com.priravik.priravik.feature.joint_trip

import android.os.Looper
import android.os.Handler
import android.content.Context
import android.os.Bundle
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.priravik.base.R
import com.priravik.priravik.feature.core.ScopedViewModel
import com.priravik.priravik.struct.RoutePointResponse
import com.priravik.priravik.struct.route_meta.RoutePoint
import app.interactor.AuthInteractor
import app.ui.misc.ObserverTrackingLiveData
import app.ui2.AppUtils
import java.util.Date

class SearchJointTripViewModel(
    private val authInteractor: AuthInteractor
) : ScopedViewModel() {

    /** The app config (time zone, minimum pre-order time) the date picker starts from. */
    val appConfig get() = authInteractor.getConfig()

    /** The user's city, named in the date picker. */
    val userCity get() = authInteractor.getCity()

    private val mutableRoutePoints = MutableLiveData<List<RoutePoint>>()
    val routePoints: LiveData<List<RoutePoint>> = mutableRoutePoints

    /**
     * The second element is the config's time zone name; readExtras and setDate read it again from
     * the config on every call.
     */
    private val mutableDateAndNote = MutableLiveData<Pair<Date?, String?>>()
    val dateAndNote: LiveData<Pair<Date?, String?>> = mutableDateAndNote

    private val mutableSearchRequest = ObserverTrackingLiveData<Pair<List<RoutePoint>, Date?>>()
    val searchRequest: LiveData<Pair<List<RoutePoint>, Date?>> = mutableSearchRequest

    private val mutableErrorMessage = ObserverTrackingLiveData<String>()
    val errorMessage: LiveData<String> = mutableErrorMessage

    fun readExtras(bundle: Bundle?) {
        // Start with two empty points: departure and destination
        val points = ArrayList<RoutePoint>().apply {
            add(RoutePoint())
            add(RoutePoint())
        }

        if (bundle != null) {
            val extraPoints = bundle.getParcelableArrayList<RoutePoint>("extraPoints")
            // A missing or empty list keeps the two empty points, while a provided list replaces
            // them whatever its size.
            if (!extraPoints.isNullOrEmpty()) {
                points.clear()
                points.addAll(extraPoints)
            }
            mutableRoutePoints.publish(points)

            // The safe cast gives null when the value is missing or is not a Date.
            val extraDateAndNote = bundle.getSerializable("extraDate") as? Date
            mutableDateAndNote.publish(Pair(extraDateAndNote, authInteractor.getConfig()?.timeZoneName))
        } else {
            mutableRoutePoints.publish(points)
            // Without extras, the date already held is kept and only the time zone name is
            // refreshed.
            val currentDate = mutableDateAndNote.value?.first
            mutableDateAndNote.publish(Pair(currentDate, authInteractor.getConfig()?.timeZoneName))
        }
    }

    fun setDate(date: Date?) {
        mutableDateAndNote.publish(Pair(date, authInteractor.getConfig()?.timeZoneName))
    }

    fun updatePoint(context: Context, index: Int, response: RoutePointResponse?) {
        val currentPoints = mutableRoutePoints.value.orEmpty().toMutableList()
        // An index outside the list changes nothing, but the same-point check below still runs on
        // the unchanged list.
        if (currentPoints.getOrNull(index) != null) {
            currentPoints[index] = RoutePoint(null, response)
            mutableRoutePoints.publish(currentPoints)
        }

        val from = currentPoints.firstOrNull()?.response
        val to = currentPoints.lastOrNull()?.response
        // Example: with two points, setting index 1 to a response whose id equals point 0's id
        // publishes the error, and the new point is still stored.
        if (from != null && to != null && from.id == to.id) {
            mutableErrorMessage.publish(context.getString(R.string.SelectAnotherPointForSharedTrip))
        }
    }

    fun swapPoints() {
        val points = mutableRoutePoints.value.orEmpty().toMutableList()
        // Only a two-point route is swapped; a list of any other size is left as it is.
        if (points.size == 2) {
            points.reverse()
            mutableRoutePoints.publish(points)
        }
    }

    fun submitSearch(context: Context) {
        val points = mutableRoutePoints.value.orEmpty()
        val date = mutableDateAndNote.value?.first
        val from = points.firstOrNull()?.response
        val to = points.lastOrNull()?.response

        // The order matters: a missing departure is reported before a missing destination. A
        // one-point list with a selected place makes the first and last points the same, so it
        // ends at the same-point error.
        when {
            from == null -> mutableErrorMessage.publish(context.getString(R.string.PleaseSelectFromPoint))
            to == null -> mutableErrorMessage.publish(context.getString(R.string.PleaseSelectToPoint))
            from.id == to.id -> mutableErrorMessage.publish(context.getString(R.string.SelectAnotherPointForSharedTrip))
            else -> mutableSearchRequest.publish(Pair(points, date))
        }
    }

    // Sets the value directly on the main thread, posts it otherwise
    private fun <T> MutableLiveData<T>.publish(value: T) {
        // If postValue is called several times before the main thread runs, only the latest value
        // is delivered.
        if (AppUtils.isMainThread()) {
            this.value = value
        } else {
            postValue(value)
        }
    }

    // The one-shot events are set on the main thread; from another thread they are handed to it
    private fun <T> ObserverTrackingLiveData<T>.publish(value: T) {
        if (AppUtils.isMainThread()) {
            setValue(value)
        } else {
            // Each value gets its own posted task, so one-shot events published in a row are all
            // set, in order.
            Handler(Looper.getMainLooper()).post { setValue(value) }
        }
    }
}
