/*
 * A CoordinatorLayout that lets the user drag its children vertically through a ViewDragHelper and
 * passes capture, movement and release events to one listener. Touches reach the helper twice:
 * once through shouldInterceptTouchEvent while the layout decides whether to intercept, and again
 * through processTouchEvent once the gesture is intercepted. The callback captures a visible child
 * only if it is registered, or any visible child while none is registered. It keeps the child's
 * left at 0 and leaves its top free. Register children with addDraggableChild after they are
 * attached, and set the listener first, or drags go unreported.
 */
package com.priravik.priravik.feature.photo

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.customview.widget.ViewDragHelper

internal class DraggableCoordinatorLayout(
    context: Context,
    attrs: AttributeSet?
) : CoordinatorLayout(context, attrs) {

    /**
     * Receives the helper's capture, movement and release events; the layout holds at most one of
     * these at a time.
     */
    interface ViewDragListener {
        /** Called when the drag has been started */
        fun onDragStarted(view: View, state: Int)

        /** Called when drag position changed */
        fun onViewPositionChanged( changedView: View, left: Int, top: Int, dx: Int, dy: Int)

        /** Called when the drag has completed */
        fun onViewReleased(releasedChild: View, xvel: Float, yvel: Float)
    }

    /**
     * Null until setViewDragListener is called; each forward uses ?., so events before then are
     * dropped.
     */
    private var dragListener: ViewDragListener? = null

    /**
     * While empty, every visible child can be captured; once any child is added, only listed
     * children can be.
     */
    private val draggableViews = mutableListOf<View>()

    private val dragCallback = object : ViewDragHelper.Callback() {
        // ViewDragHelper checks these ranges when measuring touch slop, and the child's own size
        // keeps them above zero for any laid-out child.
        override fun getViewHorizontalDragRange(view: View): Int {
            return view.width
        }
        override fun getViewVerticalDragRange(view: View): Int {
            return view.height
        }

        override fun tryCaptureView(view: View, pointerId: Int): Boolean {
            return view.visibility == VISIBLE && isChildDraggable(view)
        }

        override fun onViewCaptured(view: View, activePointerId: Int) {
            dragListener?.onDragStarted(view, activePointerId)
        }

        // Returning 0 puts the child's left edge at the parent's left, so a drag moves it only up
        // or down.
        override fun clampViewPositionHorizontal(view: View, left: Int, dx: Int): Int {
            return 0
        }

        // The top passes through unclamped, so the child can be dragged past either edge of the
        // layout.
        override fun clampViewPositionVertical(view: View, top: Int, dy: Int): Int {
            return top
        }

        override fun onViewPositionChanged(changedView: View, left: Int, top: Int, dx: Int, dy: Int) {
            dragListener?.onViewPositionChanged(changedView, left, top, dx, dy)
        }

        override fun onViewReleased(view: View, xvel: Float, yvel: Float) {
            dragListener?.onViewReleased(view, xvel, yvel)
        }
    }

    /**
     * Declared after dragCallback because property initialisers run top to bottom, so the callback
     * already exists here.
     */
    private val dragHelper = ViewDragHelper.create(this, dragCallback)

    private fun isChildDraggable(child: View): Boolean {
        return draggableViews.isEmpty() || child in draggableViews
    }

    fun addDraggableChild(child: View) {
        // Any view that is not a direct child is rejected with IllegalArgumentException; adding
        // the same child twice stores it twice.
        if (child.parent != this) throw IllegalArgumentException()
        draggableViews += child
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        // The drag helper gets the first chance to claim the gesture; otherwise
        // CoordinatorLayout's own interception runs.
        return dragHelper.shouldInterceptTouchEvent(ev) || super.onInterceptTouchEvent(ev)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        // Any exception from processTouchEvent is discarded by runCatching, and the event is then
        // passed on to CoordinatorLayout regardless.
        runCatching {
            dragHelper.processTouchEvent(ev)
        }
        return super.onTouchEvent(ev)
    }

    /**
     * Replaces any earlier listener.
     */
    fun setViewDragListener(viewDragListener: ViewDragListener) {
        dragListener = viewDragListener
    }

}
