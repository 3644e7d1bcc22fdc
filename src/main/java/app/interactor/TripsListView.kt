package app.interactor

import app.model.MenuItem2

interface TripsListView {

    /**
     * Receives the full loaded list of trips.
     */
    fun onTripsLoaded(list:List<MenuItem2>?)
}
