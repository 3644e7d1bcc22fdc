/*
 * A callback that receives each newly loaded list of trips, which may be null.
 */
package app.interactor

import app.model.Trip

interface TripsListView {

    fun onTripsLoaded(list:List<Trip>?)
}
