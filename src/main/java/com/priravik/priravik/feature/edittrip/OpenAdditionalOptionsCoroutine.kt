package com.priravik.priravik.feature.edittrip

// ==================== Debounced View OnClick ====================

/**
 * Корутина из onDebouncedClick в initViews
 *
 * Если кнопка доступна, запускает лаунчер с интентом, полученным из view model
 */
internal class OpenAdditionalOptionsCoroutine(private val activity: EditTripActivity) {
    /**
     * Does nothing while the additional-options button is disabled, and nothing when tripLauncher
     * is null.
     */
    suspend operator fun invoke() {
        val binding = activity.binding
        if (binding.footerPanel.details.isEnabled) {
            val tripLauncher = activity.tripLauncher
            tripLauncher?.launch(
                activity.editTripViewModel.getAdditionalOptionsIntent(activity)
            )
        }
    }
}
