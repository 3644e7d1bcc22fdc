package com.priravik.priravik.feature.core

import android.content.Context

/**
 * A view whose lifetime a presenter follows: presenters act on it only while it is alive, read
 * strings through its context and hand it their errors.
 */
interface LifecycleHost {

    /**
     * The context of the host, or null once it has none.
     */
    fun getHostContext(): Context? = null

    /**
     * True while the host can still be acted on; a service host is active for its whole life.
     */
    fun isActive(): Boolean = true

    /**
     * Errors of the presenter's work; the default drops them.
     */
    fun onError(e: Exception?) {}

    fun isAlive(): Boolean = isActive()

    fun getViewContext(): Context? = getHostContext()
}
