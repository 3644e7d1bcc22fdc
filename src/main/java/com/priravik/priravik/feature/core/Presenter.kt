/*
 * Base for presenters that hold their view through a weak reference and run work against it on the
 * main thread only while that view is alive. attach must be called first, because scope and ref
 * are lateinit and reading them earlier throws. withView, and launchWithView through it, throw
 * CancellationException when the view is no longer alive, which cancels the calling coroutine.
 */
package com.priravik.priravik.feature.core

import app.common.WeakValueHolder
import app.common.wrap
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

abstract class Presenter<V: ServiceHost> {

    // the initial job starts out already completed
    protected var job: Job = SupervisorJob().apply { complete() }
    protected lateinit var scope: CoroutineScope
    protected lateinit var ref: WeakValueHolder<out V>

    open fun currentJob(): Job = job

    open fun attach(view: V, scope1: CoroutineScope) {
        this.ref = view.wrap()
        this.scope = scope1
    }

    /**
     * Returns an empty string when the view is gone, lacks a context or the lookup throws.
     */
    suspend fun getString(resId: Int): String = kotlin.runCatching { ref.getSuspending().takeIf { it.isAlive() }?.getViewContext()?.getString(resId) }.getOrNull().orEmpty()
    suspend fun withView(scope: CoroutineScope, c: suspend (V) -> Unit) {
        withContext(Dispatchers.Main) {
            val view = ref.getSuspending()
            if (view.isAlive()) {
                c.invoke(view)
            } else throw CancellationException()
        }
    }

    fun launchWithView(s: CoroutineScope, block: suspend (V) -> Unit) {
        s.launch {
            withView(this, block)
        }
    }

    open fun <V: ServiceHost> getJobFor(view: V?, scope: Any?) = job

    open val isJobCompleted: Boolean
        get() = job.isCompleted
}
