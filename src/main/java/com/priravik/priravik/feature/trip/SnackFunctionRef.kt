package com.priravik.priravik.feature.trip

/** Bound function reference to [TripActivity.showSnack]. */
private class SnackFunctionRef(private val activity: TripActivity) : Function1<String, Unit> {
    /**
     * Forwards the message text to showSnack as is.
     */
    override fun invoke(p1: String) {
        activity.showSnack(p1)
    }
}
