package com.priravik.priravik.feature.edittrip

import android.text.Editable

// ==================== Text Watcher ====================

/**
 * Корутина из initViews: передаёт введённый текст во view model
 */
internal class TextChangedCoroutine(
    private val activity: EditTripActivity,
    private val editable: Editable?
) {
    operator fun invoke() {
        // Passes the whole current text on each change, not just the edited part.
        activity.editTripViewModel.setFavoriteName(editable.toString())
    }
}
