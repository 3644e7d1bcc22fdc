/*
 * Shrinks a ConstraintLayout header as a NestedScrollView sibling scrolls, from its first recorded
 * height down to finalHeight. layoutDependsOn links the two views, and onDependentViewChanged
 * records the header's height once; that must happen before any scroll, since onNestedScroll
 * subtracts the scroll view's scrollY from the recorded value. Only vertical nested scrolls are
 * accepted, and after each step a fling is stopped once the header sits at either limit.
 */
package com.priravik.priravik.ui.behavior

import android.content.Context
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.view.ViewCompat
import androidx.core.widget.NestedScrollView

class MenuHeaderBehavior(private val context: Context, val finalHeight: Int): CoordinatorLayout.Behavior<ConstraintLayout>(context, null) {

    private var initialized: Boolean = false

    var initialHeight = 0
        private set
    var currentHeight = 0
        private set

    private fun captureInitialHeight(layout: ConstraintLayout) {
        // The initialized guard keeps later layouts, when the header has already shrunk, from
        // overwriting the starting height.
        if (!initialized) {
            initialHeight = layout.height
            initialized = true
        }
    }

    // Stops the fling once the header has reached one of its height limits
    private fun lockAtLimit(dyUnconsumed: Int, target: View, type: Int) {
        // Only flings (non-touch scrolls) are stopped; touch drags are left alone.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            // dyUnconsumed below zero with the header fully open, or above zero with it fully
            // collapsed, means the fling has nothing left to move.
            if ((dyUnconsumed < 0 && currentHeight == initialHeight) || (dyUnconsumed > 0 && currentHeight == finalHeight)) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH)
            }
        }
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: ConstraintLayout, dependency: View): Boolean {
        return dependency is NestedScrollView
    }

    override fun onDependentViewChanged(parent: CoordinatorLayout, child: ConstraintLayout, dependency: View): Boolean {
        captureInitialHeight(child)
        return true
    }

    override fun onStartNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: ConstraintLayout,
            directTargetChild: View,
            target: View,
            axes: Int,
            type: Int
    ): Boolean {
        return axes == ViewCompat.SCROLL_AXIS_VERTICAL
    }

    override fun onNestedScroll(
            coordinatorLayout: CoordinatorLayout,
            child: ConstraintLayout,
            target: View,
            dxConsumed: Int,
            dyConsumed: Int,
            dxUnconsumed: Int,
            dyUnconsumed: Int,
            type: Int
    ) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type)
        // Example: initialHeight 300 and scrollY 120 give 180; with finalHeight 100, scrollY 250
        // gives 50, which the next line raises to 100.
        currentHeight = initialHeight - (target as NestedScrollView).scrollY
        currentHeight = if (currentHeight < finalHeight) finalHeight else currentHeight

        val lp = child.layoutParams as CoordinatorLayout.LayoutParams
        lp.height = currentHeight
        // Reassigning the params requests a layout at the new height.
        child.layoutParams = lp
        lockAtLimit(dyUnconsumed, target, type)
    }
}
