package com.priravik.priravik.feature.trip

/** `toggleCancelLoader(Z)V` — bound function reference to the cancel-progress setter. */
private class CancelLoaderFunctionRef(private val activity: TripActivity) :
    Function1<Boolean, Unit> {
    /**
     * Passes the flag straight through to toggleCancelLoader.
     */
    override fun invoke(p1: Boolean) {
        activity.toggleCancelLoader(p1)
    }
}
