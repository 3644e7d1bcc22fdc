/*
 * Lifecycle host with a coroutine scope; isServiceActive defaults to false unless overridden.
 */
package com.priravik.priravik.feature.core

import kotlinx.coroutines.CoroutineScope

interface ServiceHost : LifecycleHost, CoroutineScope {

    val isServiceActive: Boolean
        get() = false
}
