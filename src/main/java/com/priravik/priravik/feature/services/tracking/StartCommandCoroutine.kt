/*
 * Wraps a service start so it runs inside a coroutine, forwarding the possibly null intent to
 * processStart.
 */
package com.priravik.priravik.feature.services.tracking

import android.content.Intent

class StartCommandCoroutine(private val service: TrackingService, private val intent: Intent?) {

    suspend fun run() {
        service.processStart(intent)
    }
}
