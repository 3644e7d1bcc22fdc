/*
 * Reports whether an in-app update is available as a Boolean.
 */
package com.priravik.priravik.feature.main

interface InAppUpdateChecker {
    fun isUpdateAvailable(): Boolean
}
