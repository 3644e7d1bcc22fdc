package com.priravik.priravik.feature.trip

/** Bound function reference to the private [TripActivity.loadingPanel]. */
private class LoadingPanelFunctionRef(private val activity: TripActivity) : Function1<Boolean, Unit> {
    /**
     * Forwards the flag to the private loadingPanel.
     */
    override fun invoke(p1: Boolean) {
        activity.loadingPanel(p1)
    }
}
