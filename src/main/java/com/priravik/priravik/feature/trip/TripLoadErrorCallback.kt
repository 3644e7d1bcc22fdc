/*
 * Error callback for a trip load that first clears loading, then, if login succeeded, posts the
 * status id with the stored trip id and flag, or otherwise posts a null error event and a
 * trip-state signal.
 */
package com.priravik.priravik.feature.trip

internal class TripLoadErrorCallback(
    private val model: TripViewModel,
    private val tripId: String?,
    private val status: Boolean,
) : (Throwable?) -> Unit {
    override fun invoke(p1: Throwable?) {
        model.loadingState.postValue(false)
        if (model.loginState?.success == true) {
            model.tripStatus.postValue(
                Triple(
                    model.status.id,
                    this.tripId,
                    this.status,
                )
            )
        } else {
            model.errorEvent.postValue(null)
            model.tripStateMutable.postValue(Unit)
        }
    }
}
