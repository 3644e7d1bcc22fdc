package com.priravik.priravik.feature.trip.other

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout

/**
 * Layout behaviour of the trip screen's snackbar container: it keeps the container above the
 * footer button, whose height TripActivity reports through setFooterHeight after measuring it.
 */
class TripActivitySnackbarBehavior @JvmOverloads constructor(
    context: Context? = null,
    attrs: AttributeSet? = null,
) : CoordinatorLayout.Behavior<View>(context, attrs) {

    private var footerHeight = 0

    fun setFooterHeight(height: Int) {
        footerHeight = height
    }

    override fun onLayoutChild(parent: CoordinatorLayout, child: View, layoutDirection: Int): Boolean {
        parent.onLayoutChild(child, layoutDirection)
        child.translationY = -footerHeight.toFloat()
        return true
    }
}
