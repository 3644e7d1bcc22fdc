/*
 * Receives a URL string that the main screen should open.
 */
package com.priravik.priravik.feature.main

interface MainNavigationListener {
    fun openUrl(url: String)
}
