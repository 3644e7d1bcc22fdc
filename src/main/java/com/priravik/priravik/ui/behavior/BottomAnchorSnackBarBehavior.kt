/*
 * Lifts any Snackbar in the same CoordinatorLayout so it sits just above the view carrying this
 * behavior. When the coordinator calls layoutDependsOn for a sibling that is a SnackbarLayout, the
 * method rewrites that snackbar's layout params in place: anchored to the child's id, top gravity,
 * and a bottom margin of the child's measured height plus its top margin. setUseExtraMargin adds
 * an 8dp gap, applied on the next such call.
 */
package com.priravik.priravik.ui.behavior

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import androidx.coordinatorlayout.widget.CoordinatorLayout
import com.google.android.material.snackbar.Snackbar

class BottomAnchorSnackBarBehavior : CoordinatorLayout.Behavior<View> {

    private var useExtraMargin = false

    constructor() : super()

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    fun setUseExtraMargin(useExtraMargin: Boolean) {
        this.useExtraMargin = useExtraMargin
    }

    override fun layoutDependsOn(parent: CoordinatorLayout, child: View, dependency: View): Boolean {
        if (dependency is Snackbar.SnackbarLayout) {
            dependency.layoutParams.let {
                if (it is CoordinatorLayout.LayoutParams) {
                    it.apply {

                        anchorId = child.id
                        anchorGravity = Gravity.TOP
                        gravity = Gravity.TOP

                        // A child whose params carry no margins counts as a top margin of 0.
                        val topMargin = (child.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin ?: 0

                        // Example: a child measured at 56px with a 4px top margin gives the
                        // snackbar a 60px bottom margin.
                        bottomMargin = child.measuredHeight + topMargin
                        if (useExtraMargin) {
                            // 8dp converts through the display density, so 16px at density 2,
                            // truncated by toInt.
                            bottomMargin += TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8f, parent.context.resources.displayMetrics).toInt()
                        }
                    }

                    // Reassigning the params makes the snackbar lay out again with the new anchor
                    // and margin.
                    dependency.layoutParams = it
                }
            }
        }
        return super.layoutDependsOn(parent, child, dependency)
    }

}
