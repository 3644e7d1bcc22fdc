package com.priravik.priravik.feature.core

import android.content.Context
import kotlinx.coroutines.CoroutineScope

interface ServiceHost : LifecycleHost, CoroutineScope {

    /**
     * Always true in BaseService, which exposes the service itself as the host.
     */
    val isServiceActive: Boolean

    val context: Context
}
