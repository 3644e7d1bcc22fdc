// Stand-in for it.sephiroth.android.library.xtooltip.Tooltip of the xtooltip library (not served by Maven
// Central), with only the members app/common/ViewExtensionsKt calls: a PopupWindow that shows the text next
// to the anchor view (no arrow drawing, overlay or animation).
package it.sephiroth.android.library.xtooltip

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.util.TypedValue
import android.view.ContextThemeWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.PopupWindow
import android.widget.TextView
import androidx.annotation.StyleRes

class Tooltip private constructor(context: Context, builder: Builder) {

    enum class Gravity { LEFT, RIGHT, TOP, BOTTOM, CENTER }

    private val text: CharSequence? = builder.text
    private val closePolicy: ClosePolicy = builder.closePolicy
    private var failureFunc: ((tooltip: Tooltip) -> Unit)? = null
    private val popupWindow: PopupWindow

    /** The tooltip's view; its text is the TextView with id android.R.id.text1. */
    val contentView: View

    var isShowing: Boolean = false
        private set

    init {
        val themed = if (builder.styleId != 0) ContextThemeWrapper(context, builder.styleId) else context
        val density = context.resources.displayMetrics.density
        val padding = (8 * density).toInt()
        val textView = TextView(themed).apply {
            id = android.R.id.text1
            this.text = builder.text
            // Colours and text size are fixed here and styleId only themes the context, whereas
            // the library takes the tooltip's colours from that style.
            setTextColor(Color.WHITE)
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 14f)
            setPadding(padding * 2, padding, padding * 2, padding)
            if (builder.maxWidth > 0) maxWidth = builder.maxWidth
        }
        contentView = FrameLayout(themed).apply {
            background = ColorDrawable(Color.argb(230, 33, 33, 33))
            addView(textView, FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT))
        }
        popupWindow = PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT, false).apply {
            isOutsideTouchable = closePolicy.outside()
            isTouchable = true
            setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
            setOnDismissListener { this@Tooltip.isShowing = false }
        }
        if (closePolicy.inside()) {
            contentView.setOnClickListener { dismiss() }
        }
    }

    /** [func] runs when the tooltip cannot be shown (the anchor is not attached to a window). */
    fun doOnFailure(func: ((tooltip: Tooltip) -> Unit)?): Tooltip {
        failureFunc = func
        return this
    }

    /** Shows the tooltip on the [gravity] side of [parent]. */
    fun show(parent: View, gravity: Gravity, fitToScreen: Boolean = false) {
        if (isShowing) return
        if (parent.windowToken == null || !parent.isAttachedToWindow) {
            failureFunc?.invoke(this)
            return
        }
        contentView.measure(
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
            View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED))
        val w = contentView.measuredWidth
        val h = contentView.measuredHeight
        val location = IntArray(2)
        parent.getLocationInWindow(location)
        var x = location[0]
        var y = location[1]
        // The tooltip is placed against parent, and the builder's anchorView is never read,
        // whereas the library places it against the anchor view.
        when (gravity) {
            Gravity.TOP -> { x += (parent.width - w) / 2; y -= h }
            Gravity.BOTTOM -> { x += (parent.width - w) / 2; y += parent.height }
            Gravity.LEFT -> { x -= w; y += (parent.height - h) / 2 }
            Gravity.RIGHT -> { x += parent.width; y += (parent.height - h) / 2 }
            Gravity.CENTER -> { x += (parent.width - w) / 2; y += (parent.height - h) / 2 }
        }
        if (fitToScreen) {
            val screenWidth = parent.resources.displayMetrics.widthPixels
            x = x.coerceIn(0, maxOf(0, screenWidth - w))
            y = maxOf(0, y)
        }
        try {
            popupWindow.showAtLocation(parent.rootView, android.view.Gravity.TOP or android.view.Gravity.START, x, y)
            isShowing = true
        } catch (e: RuntimeException) {
            failureFunc?.invoke(this)
        }
    }

    fun dismiss() {
        if (popupWindow.isShowing) popupWindow.dismiss()
        isShowing = false
    }

    class Builder(private val context: Context) {
        internal var text: CharSequence? = null
        internal var styleId: Int = 0
        internal var maxWidth: Int = 0
        internal var closePolicy: ClosePolicy = ClosePolicy.TOUCH_ANYWHERE_CONSUME
        internal var anchorView: View? = null
        /**
         * showArrow and overlay are stored but never read, so this stub draws no arrow and no
         * overlay, unlike the library.
         */
        internal var showArrow: Boolean = true
        internal var overlay: Boolean = true

        /**
         * Only the view is kept; xoff, yoff and follow are ignored here, whereas the library
         * shifts the tooltip by the offsets and can make it follow a moving anchor.
         */
        fun anchor(view: View, xoff: Int = 0, yoff: Int = 0, follow: Boolean = false): Builder {
            anchorView = view
            return this
        }

        fun styleId(@StyleRes styleId: Int?): Builder {
            this.styleId = styleId ?: 0
            return this
        }

        fun text(text: CharSequence): Builder {
            this.text = text
            return this
        }

        fun arrow(value: Boolean): Builder {
            showArrow = value
            return this
        }

        fun overlay(value: Boolean): Builder {
            overlay = value
            return this
        }

        fun maxWidth(w: Int): Builder {
            maxWidth = w
            return this
        }

        fun closePolicy(policy: ClosePolicy): Builder {
            closePolicy = policy
            return this
        }

        fun create(): Tooltip = Tooltip(context, this)
    }
}
