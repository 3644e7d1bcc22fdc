package app.interactor

import app.model.MenuItem2

interface TripFieldsHandler {
    /**
     * Returns the same trip it was given, possibly changed in place.
     */
    suspend fun handleTrip(trip: MenuItem2): MenuItem2
    suspend fun doAction(action: ChatAction): Boolean
}
