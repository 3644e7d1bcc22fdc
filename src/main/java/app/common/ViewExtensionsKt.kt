/*
 * Extension helpers for Android views covering tooltips, visibility, background tinting, window
 * insets, touch area, back icons, margins and padding. The tooltip path runs showTooltip, then
 * buildTooltip and create, then showTooltipView, which shows the tooltip and falls back to a long
 * toast through showTooltipText. Every helper with a nullable receiver treats null as a no-op or
 * returns null or false.
 */
package app.common

import android.content.Context
import android.content.ContextWrapper
import android.content.res.Resources
import android.graphics.Rect
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.GradientDrawable
import android.graphics.drawable.ShapeDrawable
import android.view.TouchDelegate
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.annotation.StyleRes
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.view.ViewCompat
import androidx.core.view.WindowInsetsCompat
import androidx.fragment.app.FragmentActivity
import app.ui2.AppUtils
import app.ui2.dpToPx
import com.priravik.base.R
import it.sephiroth.android.library.xtooltip.ClosePolicy
import it.sephiroth.android.library.xtooltip.Tooltip

fun View?.showTooltip(
    text: String,
    gravity: Tooltip.Gravity = Tooltip.Gravity.TOP,
    styleId: Int = R.style.TooltipDefault
): Tooltip? {
    if (this == null) return null
    
    val tooltip = this.buildTooltip(text, styleId)?.create()

    try {
        // Any exception while showing is swallowed, and the created tooltip is still returned even
        // if it never appeared.
        showTooltipView(this, tooltip, gravity)
    } catch (t: Throwable) {}
    
    return tooltip
}

fun showTooltipView(anchor: View?, tooltip: Tooltip?, gravity: Tooltip.Gravity) {
    if (anchor == null) return

    try {
        // Centers the text inside the tooltip's text1 view; a failure here is ignored so showing
        // still goes ahead.
        tooltip?.contentView
            ?.findViewById<android.widget.TextView>(android.R.id.text1)
            ?.gravity = android.view.Gravity.CENTER
    } catch (t: Throwable) {}

    // Falls back to a toast with the tooltip text when the tooltip cannot be shown
    val showToast = {
        showTooltipText(anchor, tooltip)
    }

    try {
        // The failure callback is registered before show, so a failure reported during show also
        // reaches the toast fallback.
        tooltip?.doOnFailure { showToast() }
        tooltip?.show(anchor, gravity, true)
    } catch (t: Throwable) {
        // An exception thrown by show takes the same toast fallback as a reported failure.
        t.printStackTrace()
        showToast()
    }
}

private fun showTooltipText(anchor: View, tooltip: Tooltip?) {
    try {
        // The toast text is read back from the tooltip's text1 view; if that view is missing or
        // its text is empty, no toast is shown.
        val text = tooltip
            ?.contentView
            ?.findViewById<android.widget.TextView>(android.R.id.text1)
            ?.text
            ?.toString()
            ?.takeIf { it.isNotEmpty() }

        text?.let {
            Toast.makeText(anchor.context, it, Toast.LENGTH_LONG).show()
        }
    } catch (t: Throwable) {}
}

fun View?.makeVisible() {
    this?.visibility = View.VISIBLE
}

fun View?.tintBackground(color: Int) {
    // Mutating keeps the new color from reaching other views that share the same drawable state;
    // drawables of any other type are reassigned unchanged.
    val background = this?.background?.mutate()
    when (background) {
        is ShapeDrawable -> background.paint.color = color
        is GradientDrawable -> background.setColor(color)
        is ColorDrawable -> background.color = color
    }
    this?.background = background
}

fun View?.setVisibilityByState(visible: Boolean?, visibleState: Int = View.VISIBLE, invisibleState: Int = View.GONE) {
    // A null flag counts as hidden, so setVisibilityByState(null) sets GONE by default.
    this?.visibility = if (visible == true) visibleState else invisibleState
}

/**
 * Applies an insets-dispatch listener, remembering the view's initial padding, and requests an
 * apply pass once the view is attached (or immediately if it already is).
 */
fun View.applyWindowInsets(block: (View, WindowInsetsCompat, Rect) -> WindowInsetsCompat) {
    // Captured once at call time, so each insets pass can build on the original padding instead of
    // adding to padding set by an earlier pass.
    val initialPadding = Rect(paddingLeft, paddingTop, paddingRight, paddingBottom)
    ViewCompat.setOnApplyWindowInsetsListener(this) { v, insets -> block.invoke(v, insets, initialPadding) }
    // On a detached view, the request waits for attach; the attach listener then removes itself,
    // so it fires only once.
    if (isAttachedToWindow) requestApplyInsets() else addOnAttachStateChangeListener(object : View.OnAttachStateChangeListener {
        override fun onViewAttachedToWindow(v: View) {
            v.removeOnAttachStateChangeListener(this)
            v.requestApplyInsets()
        }

        override fun onViewDetachedFromWindow(v: View) = Unit
    })
}

/**
 * Enlarges the hit rect of the view by [extraPx] on each side. The touch delegate is posted to
 * the parent's message queue so the rect is taken after layout.
 */
fun View?.expandTouchArea(extraPx: Int) {
    val view = this ?: return
    val parentView = view.parent as? View ?: return
    // Posting defers reading the hit rect until after layout; the rect is in parent coordinates.
    parentView.post {
        val rect = Rect()
        view.getHitRect(rect)
        // For example, a hit rect of (0, 0, 48, 48) with extraPx 8 becomes (-8, -8, 56, 56).
        rect.top -= extraPx
        rect.left -= extraPx
        rect.right += extraPx
        rect.bottom += extraPx
        (view.parent as? View)?.touchDelegate = TouchDelegate(rect, view)
    }
}

/**
 * Walks the [ContextWrapper] chain and returns the hosting [FragmentActivity] if it is an
 * [AppCompatActivity], or `null` if none is reachable.
 */
fun View.getFragmentActivity(): FragmentActivity? {
    var context: Context = this.context
    while (context is ContextWrapper) {
        // Only an AppCompatActivity is returned; any other wrapper, including a plain
        // FragmentActivity, is unwrapped through baseContext and the walk continues.
        if (context is AppCompatActivity) return context
        context = context.baseContext
    }
    return null
}

fun View?.buildTooltip(text: String, @StyleRes styleId: Int): Tooltip.Builder? {
    if (this == null) return null
    // The width comes from the system display metrics, not from the view's window, less 64dp of
    // margin.
    val maxWidth = Resources.getSystem().displayMetrics.widthPixels - context.dpToPx(64)
    return Tooltip.Builder(context)
        .anchor(this, 0, 0, true)
        .styleId(styleId)
        .text(text)
        .arrow(true)
        .overlay(false)
        .maxWidth(maxWidth)
        .closePolicy(ClosePolicy.TOUCH_ANYWHERE_CONSUME)
}

fun View?.setGone() { this?.visibility = View.GONE }
fun View?.setInvisible() { this?.visibility = View.INVISIBLE }
/**
 * A null view reports false.
 */
fun View?.isVisible(): Boolean = this?.visibility == View.VISIBLE
fun View?.resetAlpha() { this?.alpha = 1f }

fun ActionBar?.setActionBarBackIcon(context: Context, iconRes: Int = R.drawable.back_button, colorRes: Int = R.color.IconPrimary) {
    // The icon drawable is tinted with colorRes before it is set as the up indicator.
    this?.setHomeAsUpIndicator(AppUtils.getTintedDrawable(context, iconRes, colorRes))
}

fun Toolbar?.setToolbarBackIcon(context: Context, iconRes: Int = R.drawable.back_button, colorRes: Int = R.color.IconPrimary) {
    this?.navigationIcon = AppUtils.getTintedDrawable(context, iconRes, colorRes)
}

fun View?.setMarginEnd(marginPx: Int) {
    (this?.layoutParams as? ViewGroup.MarginLayoutParams)?.marginEnd = marginPx
    // The margin is changed only when the layout params support margins, but a layout pass is
    // requested either way.
    this?.requestLayout()
}

fun View?.setTopMargin(topMargin: Int) {
    (this?.layoutParams as? ViewGroup.MarginLayoutParams)?.topMargin = topMargin
    this?.requestLayout()
}

fun View?.setPaddingBottom(bottomPx: Int) {
    // Only the bottom padding changes; the other three sides keep their current values.
    if (this != null) setPadding(paddingLeft, paddingTop, paddingRight, bottomPx)
}

fun View?.setPaddingLeft(leftPx: Int) {
    if (this != null) setPadding(leftPx, paddingTop, paddingRight, paddingBottom)
}

fun View?.setPaddingRight(rightPx: Int) {
    if (this != null) setPadding(paddingLeft, paddingTop, rightPx, paddingBottom)
}

fun View?.setPaddingTop(topPx: Int) {
    if (this != null) setPadding(paddingLeft, topPx, paddingRight, paddingBottom)
}
