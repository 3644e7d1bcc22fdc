/*
 * Gives a screen the active trips paired with the user's city id through one LiveData, filled at
 * construction from the memory cache or a background load, then refreshed by interactor callbacks.
 * Those updates arrive only between onStart and onStop, so the owner must register this as its
 * lifecycle observer.
 */
package com.priravik.priravik.feature.feedback.bindtrip

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.interactor.AuthInteractor
import app.interactor.TripsInteractor
import app.interactor.TripsListView
import app.model.Trip
import com.priravik.priravik.feature.core.ScopedViewModel
import kotlinx.coroutines.launch
import kotlinx.coroutines.Dispatchers
import storage.KeyValueStore

class BindTripViewModel(memoryCache: KeyValueStore, authInteractor: AuthInteractor, private val tripsInteractor: TripsInteractor): ScopedViewModel(), DefaultLifecycleObserver, TripsListView {

    private val _result = MutableLiveData<Pair<List<Trip>, Int?>>()

    val result: LiveData<Pair<List<Trip>, Int?>> = _result

    /**
     * Read once at construction, so every emitted pair carries the same city id; null when no city
     * is set.
     */
    private val cityId: Int? = authInteractor.getCity()?.id?.toInt()

    init {
        // Cached trips are shown right away; otherwise they are loaded in the background.
        val cachedActualTrips = memoryCache.get("Trips") as? List<Trip>
        if (cachedActualTrips.isNullOrEmpty()) {
            launch(Dispatchers.IO) {
                // postValue is needed because this runs on an IO thread.
                _result.postValue(Pair(tripsInteractor.getActiveTrips(), cityId))
            }
        } else {
            _result.value =  cachedActualTrips to cityId
        }
    }

    override fun onTripsLoaded(list: List<Trip>?) {
        // A null list is ignored, so the last emitted trips stay shown.
        list?.let { _result.postValue(list to cityId) }
    }

    override fun onStart(owner: LifecycleOwner) {
        tripsInteractor.addTripsUpdatesObserver(this)
    }

    override fun onStop(owner: LifecycleOwner) {
        tripsInteractor.removeTripsUpdatesObserver(this)
    }
}
