/*
 * Contract to adjust a trip before use and to run a chat action, reporting success.
 */
package app.interactor

import app.model.Trip

interface TripFieldsHandler {
    suspend fun handleTrip(trip: Trip): Trip
    suspend fun doAction(action: ChatAction): Boolean
}
