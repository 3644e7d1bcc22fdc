package com.priravik.priravik.feature.core

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Helpers for presenters that are handed their view per call instead of holding it.
 */
interface BaseMainPresenter {

    /**
     * Runs the block on the main thread with the view as receiver, only while the view is alive.
     */
    suspend fun <V : LifecycleHost> withView(view: V, block: suspend V.() -> Unit) {
        withContext(Dispatchers.Main) {
            if (view.isAlive()) view.block()
        }
    }
}
