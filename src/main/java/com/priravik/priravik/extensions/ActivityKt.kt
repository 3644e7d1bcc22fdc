/*
 * Runs a task when an activity's lifecycle reaches a given event. It registers an observer that
 * ignores every other event and prints any exception from the task rather than passing it on. With
 * removeAfterRun false, the task runs again on every later matching event.
 */
@file:JvmName("ActivityKt")

package com.priravik.priravik.extensions

import androidx.activity.ComponentActivity
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

fun ComponentActivity.runOnLifecycleEvent(
    event: Lifecycle.Event,
    removeAfterRun: Boolean,
    task: () -> Unit
) {
    lifecycle.addObserver(object : LifecycleEventObserver {
        override fun onStateChanged(source: LifecycleOwner, currentEvent: Lifecycle.Event) {
            // Because an observer receives every event, this filter is what narrows it to the
            // requested one.
            if (event != currentEvent) return
            try {
                task()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
            if (removeAfterRun) {
                // Removing the observer here, inside its own callback, makes the task one-shot.
                this@runOnLifecycleEvent.lifecycle.removeObserver(this)
            }
        }
    })
}
