/*
 * After timeout plus one second (3000 gives 4000 ms), a still-alive activity shows its pending
 * snackbar, clears push state, deletes the message and re-shows remaining pushes.
 */
package com.priravik.priravik.feature.core

import kotlinx.coroutines.delay
import app.ui2.SnackbarController

suspend fun <A> A.dismissCustomPushDialog(timeout: Int, resId: String, tripId: String) where A : BaseActivity2, A: ServiceHost {
    delay(timeout + 1000L)
    if (!isAlive()) return
    SnackbarController.instance.show(currentSnackbar)
    currentSnackbar = null
    currentPushMessage = null
    val result = getNewLocalDataSource().deletePushMessagesByUuids(listOf(resId))
    // If deleting the push message reports failure, the trip is removed instead.
    if (!result && tripId.isNotEmpty()) {
        getNewLocalDataSource().deleteTripsByIds(listOf(tripId))
    }
    showPushMessages()
}
