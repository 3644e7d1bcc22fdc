package com.priravik.priravik.feature.edittrip

// ==================== Options Menu Coroutines ====================

/**
 * Корутина из onPositive диалога, открытого в onOptionsItemSelected
 */
internal class RemoveFavoriteCoroutine(private val activity: EditTripActivity) {
    suspend operator fun invoke() {
        // Runs only from the dialog's positive action, so removal needs user confirmation first.
        activity.editTripViewModel.removeFavorite()
    }
}
