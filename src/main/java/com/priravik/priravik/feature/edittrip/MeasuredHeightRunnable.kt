package com.priravik.priravik.feature.edittrip

import android.view.View
import app.common.setPaddingBottom

// ==================== Layout Runnables ====================

/**
 * Runnable: выставляет нижний отступ контейнера по измеренной высоте view
 */
internal class MeasuredHeightRunnable(
    private val viewLayout: View,
    private val activity: EditTripActivity
) : Runnable {
    override fun run() {
        val binding = activity.binding
        // Depends on viewLayout already being measured; before layout the measured height is zero,
        // giving no bottom padding.
        binding.scrollContainer.setPaddingBottom(viewLayout.measuredHeight)
    }
}
