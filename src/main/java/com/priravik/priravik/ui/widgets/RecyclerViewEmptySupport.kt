/*
 * RecyclerView that swaps itself with a caller-supplied empty view whenever its adapter has no
 * items. Setting an adapter registers a private observer on it, and that observer's insert, remove
 * and change callbacks call updateEmptyState. That method makes the list invisible and shows the
 * empty view, optionally with a fade-in, or does the reverse when items exist. Subclasses override
 * updateEmptyState to add further states.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.common.isVisible
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible
import app.ui2.dpToPx
import androidx.interpolator.view.animation.LinearOutSlowInInterpolator

open class RecyclerViewEmptySupport : RecyclerView {

    protected var customEmptyView: View? = null
    protected var customEmptyViewAnimate: Boolean = false
    protected var emptyObserver: AdapterDataObserver = EmptyStateObserver(this)

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    /**
     * Does nothing until both an adapter and an empty view are set.
     */
    protected open fun updateEmptyState() {
        val adapterInner = adapter
        if (adapterInner != null && customEmptyView != null) {
            if (adapterInner.itemCount == 0) {
                customEmptyView?.run {
                    when {
                        // The animation runs only when the empty view is not already visible, so
                        // repeated empty notifications do not replay it. It starts transparent, at
                        // 80% scale and 32 dp lower, and settles over 200 ms.
                        customEmptyViewAnimate && !isVisible() -> {
                            customEmptyView?.animate()?.cancel()
                            customEmptyView?.apply {
                                alpha = 0f
                                scaleX = 0.8f
                                scaleY = 0.8f
                                translationY = context.dpToPx(32).toFloat()
                            }
                            customEmptyView?.makeVisible()
                            customEmptyView?.animate()?.run {
                                alpha(1f)
                                    .scaleX(1f)
                                    .scaleY(1f)
                                    .translationY(0f)
                                    .setDuration(200)
                                    .setInterpolator(LinearOutSlowInInterpolator())
                                    .start()
                            }
                        }
                        else -> {
                            makeVisible()
                        }
                    }
                }
                // Invisible rather than gone, so the list keeps its layout space while the empty
                // view shows.
                this.setInvisible()
            } else {
                customEmptyView.setGone()
                this.makeVisible()
            }
        }
    }

    fun attachAdapter(adapterP: Adapter<*>?, notify: Boolean) {
        // Unregistering from the old adapter before the swap stops it from refreshing this view
        // later. runCatching absorbs the IllegalStateException the adapter throws when the
        // observer is not registered or is registered twice.
        kotlin.runCatching {
            adapter?.unregisterAdapterDataObserver(emptyObserver)
        }
        super.setAdapter(adapterP)
        kotlin.runCatching {
            adapterP?.registerAdapterDataObserver(emptyObserver)
        }
        // With notify set, the state is refreshed at once instead of waiting for the first data
        // change.
        if (notify) {
            emptyObserver.onChanged()
        }
    }

    /** Entry for the data observer, which cannot call the protected [updateEmptyState]. */
    internal fun refreshEmptyState() = updateEmptyState()

    /**
     * Only stores the view; nothing is shown or hidden until the next refresh.
     */
    fun setEmptyView(view: View?, animate: Boolean = false) {
        customEmptyView = view
        customEmptyViewAnimate = animate
    }

    override fun setAdapter(adapter: Adapter<*>?) {
        attachAdapter(adapter, true)
    }
}

/**
 * Refreshes the empty state of [recyclerView] on every change of its adapter's data.
 */
private class EmptyStateObserver(private val recyclerView: RecyclerViewEmptySupport) : RecyclerView.AdapterDataObserver() {
    /**
     * Item range changes and moves are not overridden, so they do not refresh the empty state.
     */
    override fun onChanged() = recyclerView.refreshEmptyState()

    override fun onItemRangeInserted(positionStart: Int, itemCount: Int) = recyclerView.refreshEmptyState()

    override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) = recyclerView.refreshEmptyState()
}
