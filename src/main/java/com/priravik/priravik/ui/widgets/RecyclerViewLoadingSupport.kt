/*
 * Puts a shimmer loading state in front of the parent's empty-view logic. Each refresh shows the
 * loading view, or falls back to the content and the parent's empty view, depending on the item
 * count and two force flags.
 */
package com.priravik.priravik.ui.widgets

import android.content.Context
import android.util.AttributeSet
import app.common.makeVisible
import app.common.setGone
import app.common.setInvisible

class RecyclerViewLoadingSupport : RecyclerViewEmptySupport {
    constructor(context: Context, attrs: AttributeSet?) : this(context, attrs, 0)

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(context, attrs, defStyle)

    private var loadingView: ShimmerPriravikLayout? = null

    private var forceShow = false
    /**
     * Defaults to true, so an empty adapter shows the empty view rather than the loader until
     * setForceHide(false) is called.
     */
    private var forceHide = true

    override fun updateEmptyState() {
        val adapterInner = adapter
        if (adapterInner != null && loadingView != null) {
            // Loading shows for an empty adapter unless forceHide is set, or for a non-empty one
            // only with forceShow; e.g. zero items with forceHide false shows the loader.
            if ((adapterInner.itemCount == 0 && !forceHide) || (adapterInner.itemCount != 0 && forceShow)) {
                showLoading()
            } else {
                showContent()
            }
        }
    }

    fun showContent() {
        loadingView.setGone()
        this.makeVisible()
        super.updateEmptyState()
    }

    fun showLoading() {
        loadingView.makeVisible()
        customEmptyView.setGone()
        this.setInvisible()
    }

    /**
     * The setters only store the flag; the next data change or adapter set applies it.
     */
    fun setForceHide(forceHide: Boolean) {
        this.forceHide = forceHide
    }

    fun setForceShow(forceShow: Boolean) {
        this.forceShow = forceShow
    }

    fun setLoadingView(loadingView: ShimmerPriravikLayout) {
        this.loadingView = loadingView
    }
}
