package com.priravik.priravik.feature.about

import com.priravik.priravik.feature.core.ScopedViewModel
import app.interactor.AuthInteractor

class AboutViewModel(private val authInteractor: AuthInteractor) : ScopedViewModel() {

    /**
     * A null or blank server URL falls back to the bundled asset page.
     */
    fun getCopyrightUrl(): String {
        val copyrightUrl = authInteractor.getConfig()?.copyrightUrl
        return copyrightUrl?.takeIf { it.isNotBlank() } ?: "file:///android_asset/copyright.html"
    }
}
