package com.priravik.priravik.feature.edittrip

// ==================== onCreate Coroutine ====================

/**
 * Корутина из onCreate: восстановление опций через view model
 */
internal class OnCreateLoadCoroutine(private val activity: EditTripActivity) {
    suspend operator fun invoke() {
        // Only delegates; the restore runs in the caller's coroutine scope.
        activity.editTripViewModel.readOptionsFromCache()
    }
}
