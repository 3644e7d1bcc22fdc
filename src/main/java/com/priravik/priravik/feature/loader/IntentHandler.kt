/*
 * Contract for components that act on an incoming Intent inside a coroutine, given the calling
 * Context.
 */
package com.priravik.priravik.feature.loader

import android.content.Context
import android.content.Intent

interface IntentHandler {

    suspend fun handleIntent(context: Context, intent: Intent)

}
